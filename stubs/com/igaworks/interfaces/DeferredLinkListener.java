// Stand-in for the IGAWorks SDK's DeferredLinkListener; IgawCommon.deferredLinkListener holds the one set.
package com.igaworks.interfaces;

public interface DeferredLinkListener {
	void onReceiveDeeplink(String deeplinkUri);
}
