/*
 * Routes WebView navigations and handles page and certificate events for an embedded browser. Each
 * navigation goes through shouldOverrideUrlLoading. It hands sms, tel, Facebook and "new app"
 * links to other activities through the context given at construction, and loads everything else
 * in the same view. The popup list passed in is read only by isNewAppUrl, to decide which URL
 * prefixes open outside. Certificate errors raise a dialog that lets the user proceed or cancel,
 * and an SDK flag decides whether cache and history are wiped after each page.
 */
package sdk.panggame.ui.xml;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorrevex.util.DataMap;

import java.util.List;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

public class PgmpWebViewClient extends WebViewClient {


    /**
     * Context that launches every external intent and also builds the certificate warning dialog.
     */
    private Context curCtx = null;
    /**
     * Popup entries read only by isNewAppUrl; if this is null or empty, that check is always
     * false.
     */
    private List<DataMap> popupListMap = null;

    public PgmpWebViewClient(Context ctx, List<DataMap> popupListMap) {
        this.curCtx = ctx;
        this.popupListMap = popupListMap;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any failure, such as no activity handling an intent, is caught below. The method still
        // returns true, so on that path WebView never loads the URL itself.
        try {

            // sms: links open a compose screen through ACTION_SENDTO instead of loading in the
            // page.
            if (url.startsWith("sms:")) {
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                curCtx.startActivity(mIntent);
                return true;
            }
            // The prefix is "tel" with no colon, so any URL starting with those three letters goes
            // to the dialer.
            if (url.startsWith("tel")) {
                Intent mIntent = new Intent(Intent.ACTION_DIAL);
                mIntent.setData(Uri.parse(url));
                curCtx.startActivity(mIntent);
                return true;
            }

            // Facebook links first try the app-scheme form the SDK builds. If starting that
            // throws, the empty catch falls through to opening the original URL with ACTION_VIEW.
            if (Pgmp2Sdk.getInstance().isFaceBookURL(url)) {
                try {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(Pgmp2Sdk.getInstance().getFaceBookAppSchemURL(url)));
                    curCtx.startActivity(intent1);
                    return true;
                } catch (Exception e) {
                    // app scheme could not be opened; fall back to the web URL
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                curCtx.startActivity(intent);
                return true;
            }

            // The SDK check runs first, and isNewAppUrl runs only when it returns false, because
            // || short-circuits.
            if (Pgmp2Sdk.getInstance().isNewAppToURI(url) || isNewAppUrl(url)) {
                Intent agtIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                curCtx.startActivity(agtIntent);
                return true;
            }
            // Loads the URL in this same view, then returns true to tell WebView the navigation
            // was handled here.
            view.loadUrl(url);
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            if (view != null) {
                // When the SDK flag is set, the cache (disk files included) and the back history
                // are dropped after every load. Back navigation inside the view then finds no
                // earlier pages.
                if (Pgmp2Sdk.getInstance().isNotUseWebViewCaChe()) {
                    view.clearCache(true);
                    view.clearHistory();
                }
            }

        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        } finally {
            // Placed in finally so the base callback runs even if clearing the cache or history
            // throws.
            super.onPageFinished(view, url);
        }
    }


    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                          String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        try {
            // Each case creates the buffer and appends one line, so exactly one prefix line goes
            // before the fixed question text. Not-yet-valid, expired, mismatched and untrusted
            // certificates share one wording, and any other error gets another.
            StringBuffer sslBuffer = null;
            String message = "신뢰할 수 있는 인증 기관에서 발급한 인증서가 아닙니다. 이동하시겠습니까?";
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    if (sslBuffer == null) {
                        sslBuffer = new StringBuffer();
                    }
                    sslBuffer.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
                    break;
                case SslError.SSL_EXPIRED:
                    if (sslBuffer == null) {
                        sslBuffer = new StringBuffer();
                    }
                    sslBuffer.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
                    break;
                case SslError.SSL_IDMISMATCH:
                    if (sslBuffer == null) {
                        sslBuffer = new StringBuffer();
                    }
                    sslBuffer.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
                    break;
                case SslError.SSL_UNTRUSTED:
                    if (sslBuffer == null) {
                        sslBuffer = new StringBuffer();
                    }
                    sslBuffer.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
                    break;
                default:
                    if (sslBuffer == null) {
                        sslBuffer = new StringBuffer();
                    }
                    sslBuffer.append("보안 인증서에 오류가 있습니다.\n");
                    break;
            }
            if (sslBuffer != null) {
                message = sslBuffer.toString() + message;
            }
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PgmpWebViewClient. onReceivedSslError(). SslError(" + message + ")");
            }

            // Both dialog listeners hold the handler, and the load stays paused until the user
            // taps continue (proceed) or cancel (cancel). If building or showing the dialog
            // throws, neither is called.
            AlertDialog.Builder builder = new AlertDialog.Builder(curCtx);
            builder.setMessage(message);
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when url starts with the link_url of any popup entry whose is_newapp is 1 and
     * whose link_url is non-empty. The loop stops at the first match. For example, an entry with
     * link_url "abc" matches "abcdef" but not "xabc". A null or empty url, or a lookup that
     * throws, gives false.
     */
    private boolean isNewAppUrl(String url) {
        boolean isSw = false;
        try {
            if (url != null && !url.isEmpty()) {
                if (popupListMap != null && popupListMap.size() > 0) {
                    String linkUrl = "";
                    for (int i = 0; i < popupListMap.size(); i++) {
                        linkUrl = popupListMap.get(i).getString("link_url");
                        if (popupListMap.get(i).getInt("is_newapp") == 1 && linkUrl != null && !linkUrl.isEmpty()) {
                            if (url.startsWith(linkUrl)) {
                                isSw = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSw;
    }
}
