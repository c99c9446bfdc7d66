package sdk.panggame.ui.android.pgmp2sdk;
import org.json.simple.JSONObject;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.thirdparty.pay.PurchaseVO;

public class Pgmp2Sdk {
    private int pgpApiConnectTimeout;

    private AppInfoVO appInfoVO;
    private InitGameVO initGameVO;
    private LoginVO loginVO;




    //  API 정의 부분--------------------------------------------------------------------

    /**
     * 인앱결제 인증데이터 가져오기 API를 호출한다.
     * @param orderId 주문 ID
     * @return API 결과
     */
    public PgmpApiResultVO getPurchaseAuthData(String orderId) {
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        // Without app info or init data the caller gets a fresh, empty result object rather than
        // null, and no request is sent.
        if(appInfoVO == null || initGameVO == null) {
            return resultVO;
        }

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("purchase_id", orderId);
                // apiPass is set before encryption. If either encryptJson call throws, the catch
                // block resets it to false and no request is sent.
                apiPass = true;

                appdata = AppDataUtils.encryptJson(appJsonObj);
                // The request body is encrypted with the netkey from initialisation, and the same
                // netkey also travels inside the app data. Both must come from the same
                // initGameVO.
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/purchase_auth_data.jsp";

                // The connect timeout is used twice: once to resolve the server URL and once for
                // the request itself.
                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                // The parsed result replaces the empty result object. Callers should expect
                // whatever apiResponseToJSONObject returns, including null.
                resultVO = apiResponseToJSONObject(responseData);

                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        // Only code 1 counts as success. Any other code, returned with a response
                        // map, goes to apiErrorResult before the result is returned.
                        if(resultVO.getCode() != 1) {
                            apiErrorResult(resultVO);
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Failures during the request are printed and swallowed, so the caller receives
            // whatever resultVO held at that point.
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * 인앱결제 정보 저장 API를 호출한다.
     * @param purchaseVO 결제 정보
     * @return API 결과
     */
    public PgmpApiResultVO purchaseAuthDataInsertAPI(PurchaseVO purchaseVO) {
        // An empty result object is returned unchanged when the SDK has not been set up with app
        // info and init data.
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(appInfoVO == null || initGameVO == null) {
            return resultVO;
        }

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                // The fields are copied from purchaseVO under the server's key names. orderid
                // receives the product id and purchase_id receives the order id, so the two
                // getters are not interchangeable here.
                netJsonObj.put("guid", purchaseVO.getGuid());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", purchaseVO.getGame_ver());
                netJsonObj.put("device_model", purchaseVO.getDevice_model());
                netJsonObj.put("orderid", purchaseVO.getProduct_id());
                netJsonObj.put("order_price", purchaseVO.getProduct_price());
                netJsonObj.put("price_unit", purchaseVO.getPrice_unit());
                netJsonObj.put("order_count", purchaseVO.getProduct_count());
                netJsonObj.put("purchase_id", purchaseVO.getOrderId());
                // The store receipt is sent as provided inside the encrypted body.
                netJsonObj.put("receipt_json", purchaseVO.getPurchaseInfoJSON());
                netJsonObj.put("cur_game_server", purchaseVO.getCur_game_server());
                netJsonObj.put("char_name", purchaseVO.getChar_name());
                // apiPass is only reached once every field has been added. Encryption failures
                // below still reset it through the catch block.
                apiPass = true;

                appdata = AppDataUtils.encryptJson(appJsonObj);
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/purchase_auth_data_insert.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        // A non-success code is passed to apiErrorResult. The result object is
                        // still returned to the caller either way.
                        if(resultVO.getCode() != 1) {
                            apiErrorResult(resultVO);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * 구글 플레이 게임 업적 로그를 기록한다.
     * @param achievements_method : 업적 메서드
     * @param achievements_id : 업적 ID
     * @param achievements_num_steps : 단계 수치
     * @param google_id : 구글 아이디
     * @param google_email : 구글 이메일
     * @param extra_json : 기타정보
     * @return API 결과
     */
    public PgmpApiResultVO googlePlayGameAchievementsLog
    (
            String achievements_method,
            String achievements_id,
            int achievements_num_steps,
            String google_id,
            String google_email,
            JSONObject extra_json
    ) {

        // This log call is skipped silently in three cases: no init data, no Google API map, or
        // the use_achievements_log flag not equal to 1. In each case an empty result is returned.
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(appInfoVO == null || initGameVO == null) {
            return resultVO;
        }

        if(initGameVO == null) { return resultVO; }
        if(initGameVO.getGoogleApiMap() == null) { return resultVO; }

        // 로그 기록으로 설정되어 있는가? (조회 중 발생한 예외는 그대로 전달한다)
        boolean useLogYn;
        // Unlike the request below, an exception while reading the flag is not swallowed. It is
        // rethrown, so a missing or non-numeric flag reaches the caller.
        try {
            useLogYn = initGameVO.getGoogleApiMap().getInt("use_achievements_log") == 1 ? true: false;
        } catch (Throwable e) {
            throw rethrow$(e);
        }
        if(!useLogYn) {
            return resultVO;
        }

        // 로그인정보
        LoginVO lVO = getLoginVO();

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());
                netJsonObj.put("achievements_method", achievements_method);
                netJsonObj.put("achievements_id", achievements_id);
                // The step count is sent as an int, and the leaderboard score below is sent as a
                // long.
                netJsonObj.put("achievements_num_steps", achievements_num_steps);
                netJsonObj.put("google_id", google_id);
                netJsonObj.put("google_email", google_email);
                // 로그인 정보 추가
                netJsonObj.put("guid_logined", (lVO != null) ? lVO.getGuid() : 0L);
                netJsonObj.put("idsort_logined", (lVO != null) ? lVO.getIdsort() : 0);
                // extra_json may be null, and it is nested as an object rather than a string.
                netJsonObj.put("extra_json", extra_json);
                apiPass = true;

                appdata = AppDataUtils.encryptJson(appJsonObj);
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/google_play_game_achievements.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                // 오류 응답은 별도로 처리하지 않는다.
                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        // The code is read but not acted on, so a failed log call never triggers
                        // apiErrorResult.
                        resultVO.getCode();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * 구글 플레이 게임 리더보드 로그를 기록한다.
     * @param leaderboards_method : 리더보드 메서드
     * @param leaderboards_id : 리더보드 ID
     * @param leaderboards_score : 점수
     * @param google_id : 구글 아이디
     * @param google_email : 구글 이메일
     * @param extra_json : 기타정보
     * @return API 결과
     */
    public PgmpApiResultVO googlePlayGameLeaderBoardsLog
    (
            String leaderboards_method,
            String leaderboards_id,
            long leaderboards_score,
            String google_id,
            String google_email,
            JSONObject extra_json
    ) {

        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(appInfoVO == null || initGameVO == null) {
            return resultVO;
        }

        // 로그인정보
        LoginVO lVO = getLoginVO();

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            // These checks sit inside the outer try block. An exception from getInt here is
            // printed and swallowed, and an empty result is returned, unlike the achievements
            // method which rethrows.
            if(initGameVO == null) { return resultVO; }
            if(initGameVO.getGoogleApiMap() == null) { return resultVO; }
            // Only the value 1 enables leaderboard logging. Any other value returns an empty
            // result without a request.
            if(initGameVO.getGoogleApiMap().getInt("use_leaderboards_log") != 1) { return resultVO; }

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());
                netJsonObj.put("leaderboards_method", leaderboards_method);
                netJsonObj.put("leaderboards_id", leaderboards_id);
                // The score is sent as a long, so values above the int range are kept intact.
                netJsonObj.put("leaderboards_score", leaderboards_score);
                netJsonObj.put("google_id", google_id);
                netJsonObj.put("google_email", google_email);
                // 로그인 정보 추가
                netJsonObj.put("guid_logined", (lVO != null) ? lVO.getGuid() : 0L);
                netJsonObj.put("idsort_logined", (lVO != null) ? lVO.getIdsort() : 0);
                netJsonObj.put("extra_json", extra_json);
                apiPass = true;

                appdata = AppDataUtils.encryptJson(appJsonObj);
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                // The request path is the same one used by the achievements log.
                pathURI = "pgmp/api/client/google_play_game_achievements.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                // 오류 응답은 별도로 처리하지 않는다.
                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        // As with achievements, an error code is not passed to apiErrorResult.
                        resultVO.getCode();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * Resigns the logged-in account from this game using the current guid and loginkey.
     */
    public PgmpApiResultVO resignGameAPI() {
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        // When client API calls are not allowed, an empty result is returned without a code.
        if(isClientApiExecute() == false) {
            return resultVO;
        }

        if(isLogined() == false) {
            // -5 is the code returned when no user is logged in. It is set locally, and no request
            // is sent.
            resultVO.setCode(-5);
            return resultVO;
        }

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();

                // loginVO is dereferenced here without its own null check, so this depends on
                // isLogined having confirmed it.
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());

                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());

                apiPass = true;

                // The app data here goes through AppDataUtils.encrypt rather than encryptJson.
                appdata = AppDataUtils.encrypt(appJsonObj);
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/resign_game.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        if(resultVO.getCode() != 1) {
                            apiErrorResult(resultVO);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * Cancels a pending resignation and logs in again, using the resign_guid and resign_loginkey
     * kept in loginVO rather than the normal guid and loginkey.
     */
    public PgmpApiResultVO cancelResignGameAndReloginAPI() {
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(isClientApiExecute() == false) {
            return resultVO;
        }

        // This still requires isLogined, so the stored resign credentials must sit in a session
        // that counts as logged in.
        if(isLogined() == false) {
            resultVO.setCode(-5);
            return resultVO;
        }

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();

                // Resign credentials are sent here, so loginVO must already hold them from an
                // earlier resign-related response.
                netJsonObj.put("resign_guid", loginVO.getResign_guid());
                netJsonObj.put("resign_loginkey", loginVO.getResign_loginkey());

                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());

                apiPass = true;

                appdata = AppDataUtils.encrypt(appJsonObj);

                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/cancel_resign_game_and_relogin.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        if(resultVO.getCode() == 1) {
                            // 성공이면 로그인 완료 정보로 반영한다.
                            resultVO = setLoginCompleteVO(resultVO);
                        } else {
                            // On failure the login state is left unchanged, and the error goes
                            // through apiErrorResult.
                            apiErrorResult(resultVO);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * Cancels a pending resignation without logging in again. It sends the same fields as the
     * relogin variant but does not update the login state.
     */
    public PgmpApiResultVO cancelResignGameAPI() {
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(isClientApiExecute() == false) {
            return resultVO;
        }

        if(isLogined() == false) {
            resultVO.setCode(-5);
            return resultVO;
        }

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();

                // These use the same resign credentials as the relogin variant. Neither call
                // clears them from loginVO.
                netJsonObj.put("resign_guid", loginVO.getResign_guid());
                netJsonObj.put("resign_loginkey", loginVO.getResign_loginkey());

                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());

                apiPass = true;

                appdata = AppDataUtils.encrypt(appJsonObj);

                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/cancel_resign_game.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        // Success leaves loginVO untouched. Callers that need a fresh session
                        // should use the relogin variant.
                        if(resultVO.getCode() != 1) {
                            apiErrorResult(resultVO);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

}
