/*
 * Sends card payment, Cardst and payment-cancel requests as form-encoded POSTs to the payment
 * service and reports each outcome to a caller-supplied Handler. Every public request method
 * builds a fresh worker thread, calls one of its setting methods to fix the mode and parameter
 * list, then starts it. run picks the endpoint from the mode and reads the response body. For
 * payment and cancel, it parses the &-separated name=value reply into CardAccountResult or
 * CardCancelResult. It then posts a message whose what code tells the caller which result arrived;
 * exceptions outside the parse blocks post the error code instead.
 */
package com.quataren.payapp.payment.module;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/*
 * 카드결제 / Cardst / 결제취소 API 요청 컨트롤러
 */
public class PayappCardAccountController {

	//페이카드결제 API
	public final static String CARD_ACCOUNT_URL = "https://api.payapp.kr/api/appCardPay.html";
	//Cardst API
	public final static String CARD_ST_URL = "https://api.payapp.kr/api/appCardst.html";
	//페이카드결제 취소API (리턴받은 키값을 사용(linkkey))
	public final static String PAYAPP_API = "https://api.payapp.kr/oapi/apiLoad.html";


	//메세지 정의
	public final static int PAYAPP_CARD_RESULT = 10012;						// 결과값 받았음
	public final static int PAYAPP_CARD_RESULT_ERROR = 10013;				// 결과값 이상
	public final static int MESSAGE_CARD_ST = 10014;						// CardST
	public final static int PAYAPP_CARD_CANCEL_RESULT = 10015;				// 취소 결과값 정의

	/**
	 * Card number and expiry are encrypted inside the worker before sending. The call returns at
	 * once, and the result arrives later as a PAYAPP_CARD_RESULT or PAYAPP_CARD_RESULT_ERROR
	 * message.
	 */
	public void requestCardAccount(PayappData payappData, String cardNo, String expDate, int cardInst, Handler notifyPayappResultHandler) {
		PapappCardRequestThread httpThread = new PapappCardRequestThread();
		httpThread.settingCardAccount(payappData, cardNo, expDate, cardInst, notifyPayappResultHandler);
		httpThread.start();
	}

	/**
	 * Cardst replies are not parsed: the handler only receives MESSAGE_CARD_ST, with no obj, once
	 * a response arrives.
	 */
	public void requestCardst(String userid, String mul_no, String email, String hpno, Handler notifyPayappResultHandler) {
		PapappCardRequestThread httpThread = new PapappCardRequestThread();
		httpThread.settingCardst(userid, mul_no, email, hpno, notifyPayappResultHandler);
		httpThread.start();
	}

	/**
	 * The outcome arrives as PAYAPP_CARD_CANCEL_RESULT carrying a CardCancelResult in obj, or as
	 * PAYAPP_CARD_RESULT_ERROR when the request throws.
	 */
	public void requestCancel(String userid, String mul_no, String linkkey, Handler notifyPayappResultHandler) {
		PapappCardRequestThread httpThread = new PapappCardRequestThread();
		httpThread.settingCancel(userid, mul_no, linkkey, notifyPayappResultHandler);
		httpThread.start();
	}

	/*
	 * API 요청 Thread
	 */
	class PapappCardRequestThread extends Thread {

		//payapp 결과 값 전달 핸들러
		Handler notifyPapappResultHandler = null;

		//payapp 결제 정보
		List<NameValuePair> urlParameters = null;

		/**
		 * Selects both the endpoint and the reply parsing in run. It stays empty until a setting
		 * method is called, so each thread is configured before start.
		 */
		private String mode = "";

		private Aes aes = new Aes();
		String encKey = "";

		public PapappCardRequestThread() {


			try {

				// The AES key is the first 16 hex characters of the MD5 of a fixed seed string. If
				// hashing throws, the key stays empty.
				encKey = Aes.md5("YOUR_ENC_KEY_SEED").substring(0, 16);
			}
			catch(Exception e) {

			}


			// Each setting method appends to this list, so calling two of them on the same thread
			// would merge both parameter sets into one request.
			urlParameters = new ArrayList<NameValuePair>();			
		}

		//Cardst Setting
		public void settingCardst(String userid, String mul_no, String email, String hpno, Handler notifyPayappResultHandler) {
			this.notifyPapappResultHandler = notifyPayappResultHandler;

			mode = "Cardst";

			urlParameters.add(new BasicNameValuePair("userid", userid));
			urlParameters.add(new BasicNameValuePair("mul_no", mul_no));
			urlParameters.add(new BasicNameValuePair("email", email));
			urlParameters.add(new BasicNameValuePair("hpno", hpno));

		}

		//Cancel Setting
		public void settingCancel(String userid, String mul_no, String linkkey, Handler notifyPayappResultHandler) {
			this.notifyPapappResultHandler = notifyPayappResultHandler;

			mode = "paycancel";

			// Cancel goes to the generic API endpoint, so the command name travels as a cmd
			// parameter alongside the identifiers.
			urlParameters.add(new BasicNameValuePair("cmd", "paycancel"));
			urlParameters.add(new BasicNameValuePair("userid", userid));
			urlParameters.add(new BasicNameValuePair("mul_no", mul_no));
			urlParameters.add(new BasicNameValuePair("linkkey", linkkey));
		}

		public void settingCardAccount(PayappData payappData, String cardNo, String expDate, int cardInst, Handler notifyPayappResultHandler) {

			this.notifyPapappResultHandler = notifyPayappResultHandler;

			mode = "CardAccount";

			// If encryption fails, Aes.encrypt yields an empty string, and that empty value is
			// posted.
			urlParameters.add(new BasicNameValuePair("cardno", aes.encrypt(cardNo, encKey)));
			urlParameters.add(new BasicNameValuePair("expdate", aes.encrypt(expDate, encKey)));
			// Installment months are sent only above 1, so 0 or 1 omits the field. For example,
			// cardInst 3 adds cardinst=3.
			if(cardInst>1){
				urlParameters.add(new BasicNameValuePair("cardinst", String.valueOf(cardInst)));
			}

			urlParameters.add(new BasicNameValuePair("userid", payappData.getPayappID()));
			urlParameters.add(new BasicNameValuePair("goodname", payappData.getGoodname()));

			urlParameters.add(new BasicNameValuePair("price", payappData.getPrice()));
			urlParameters.add(new BasicNameValuePair("hpno", payappData.getRecvphone()));

			urlParameters.add(new BasicNameValuePair("feedbackurl", payappData.getFeedbackUrl()));

			urlParameters.add(new BasicNameValuePair("var1", payappData.getVar1()));
			urlParameters.add(new BasicNameValuePair("var2", payappData.getVar2()));

			urlParameters.add(new BasicNameValuePair("wherefrom", payappData.getWherefrom()));

		}

		@Override
		public void run() {
			String requestURL = "";

			// Maps each mode literal written by the setting methods to its endpoint.
			if (mode.equals("CardAccount")) {
				requestURL = CARD_ACCOUNT_URL;
			}
			else if (mode.equals("Cardst")) {
				requestURL = CARD_ST_URL;
			}
			else if (mode.equals("paycancel")) {
				requestURL = PAYAPP_API;


			}


			HttpPost postRequest = new HttpPost(requestURL);

			try {
				// Parameters are form-encoded as UTF-8, which Java guarantees to support, so the
				// catch below is not expected to run.
				postRequest.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));


			} catch (UnsupportedEncodingException e) {

			}

			DefaultHttpClient client = new DefaultHttpClient();

			try {
				HttpResponse response = client.execute(postRequest);

				if (response != null) {
					// CommonLogic.readString collects the whole body before parsing. The stream is
					// decoded with the platform default charset.
					StringBuffer strbuf = CommonLogic.readString(new BufferedReader(
							new InputStreamReader(response.getEntity().getContent())));


					if (mode.equals("CardAccount")) {

						Message msg = null;
						CardAccountResult result = new CardAccountResult();

						try {
							// The reply is a query-string style list such as
							// state=1&mul_no=77&errorMessage=..., split first on & and then on =.
							String[] splitResults = strbuf.toString().split("&");

							String state = "";
							String errorCode = "";
							String errorMessage = "";
							String cstUrl = "";

							String mul_no = "";
							String amt = "";
							String ccname = "";
							String ccnumb = "";
							String trdt = "";
							String cardinst = "";
							String tid = "";
							String cardauthnum = "";
							String goodname = "";



							for( String nameValue : splitResults ) {

								String[] splitNameValue = nameValue.split("=");

								// Pairs without exactly one = are skipped. "errorMessage=" splits
								// to one element because trailing empty strings are dropped, so an
								// empty value keeps the default "". A value containing a raw = is
								// ignored.
								if( splitNameValue.length != 2 )
									continue;

								if (splitNameValue[0].equals("state")) {
									state = splitNameValue[1];
								}
								else if (splitNameValue[0].equals("errorMessage")) {
									// Text fields arrive URL-encoded and are decoded as UTF-8,
									// while fields such as state, mul_no and Amt are stored as
									// received.
									errorMessage = URLDecoder.decode(splitNameValue[1], "UTF-8");
								}
								else if (splitNameValue[0].equals("errorCode")) {
									errorCode = splitNameValue[1];
								}
								else if (splitNameValue[0].equals("CSTURL")) {
									cstUrl = URLDecoder.decode(splitNameValue[1], "UTF-8");
								}
								else if (splitNameValue[0].equals("mul_no")) {
									mul_no = splitNameValue[1];
								}
								else if (splitNameValue[0].equals("Amt")) {
									amt = splitNameValue[1];
								}
								else if (splitNameValue[0].equals("ccname")) {
									ccname = URLDecoder.decode(splitNameValue[1], "UTF-8");

								}
								else if (splitNameValue[0].equals("ccnumb")) {
									ccnumb = URLDecoder.decode(splitNameValue[1], "UTF-8");
								}
								else if (splitNameValue[0].equals("trdt")) {
									trdt = splitNameValue[1];
								}
								else if (splitNameValue[0].equals("cardinst")) {
									cardinst = splitNameValue[1];
								}
								else if (splitNameValue[0].equals("tid")) {
									tid = splitNameValue[1];
								}
								else if (splitNameValue[0].equals("cardauthnum")) {
									cardauthnum = URLDecoder.decode(splitNameValue[1], "UTF-8");
								}
								else if (splitNameValue[0].equals("goodname")) {
									goodname = URLDecoder.decode(splitNameValue[1], "UTF-8");
								}


							}
							// Setters run only after the whole loop, so a decoding exception
							// leaves the result at its field defaults. That means null for state,
							// errorCode, errorMessage, CSTURL and mul_no, and empty strings for
							// the rest. The message is still sent.
							result.setState(state);
							result.setErrorCode(errorCode);
							result.setErrorMessage(errorMessage);
							result.setCSTURL(cstUrl);

							result.setMul_no(mul_no);
							result.setAmt(amt);
							result.setCcname(ccname);
							result.setCcnumb(ccnumb);
							result.setTrdt(trdt);
							result.setCardinst(cardinst);
							result.setTid(tid);
							result.setCardauthnum(cardauthnum);
							result.setGoodname(goodname);


						} catch (Exception e) {
						}

						// This code runs on the worker thread. sendMessage queues the result, so
						// handleMessage runs on whatever thread owns the handler's looper.
						msg = notifyPapappResultHandler.obtainMessage();
						msg.obj = result;

						msg.what = PAYAPP_CARD_RESULT;
						notifyPapappResultHandler.sendMessage(msg);
					} //CardAccount end

					// This check is separate from the CardAccount check above; its else branch
					// handles Cardst.
					if (mode.equals("paycancel")) {

						Message msg = null;
						CardCancelResult result = new CardCancelResult();

						try {
							String[] splitResults = strbuf.toString().split("&");

							String state = "";
							String errorMessage = "";

							for( String nameValue : splitResults ) {

								String[] splitNameValue = nameValue.split("=");

								if( splitNameValue.length != 2 )
									continue;
								else if (splitNameValue[0].equals("state")) {
									state = splitNameValue[1];
								}
								else if (splitNameValue[0].equals("errorMessage")) {
									errorMessage = URLDecoder.decode(splitNameValue[1], "UTF-8");
								}
							}


							// If decoding the message throws, both fields stay null, yet the
							// message is still sent with the cancel code.
							result.setState(state);
							result.setErrorMessage(errorMessage);


						} catch (Exception e) {

						}


						msg = notifyPapappResultHandler.obtainMessage();
						msg.obj = result;
						msg.what = PAYAPP_CARD_CANCEL_RESULT;

						notifyPapappResultHandler.sendMessage(msg);
					} //paycancel end
					else if (mode.equals("Cardst")) {



						Message msg = null;
						msg = notifyPapappResultHandler.obtainMessage();
						msg.what = MESSAGE_CARD_ST;

						notifyPapappResultHandler.sendMessage(msg);
					}
				}//if end
			}//try end
			catch (Exception e ) {
				// Any exception from execute, from reading the body, or from handler use lands
				// here and posts the error code without an obj.
				Message msg = null;
				msg = notifyPapappResultHandler.obtainMessage();
				msg.what = PAYAPP_CARD_RESULT_ERROR;
				notifyPapappResultHandler.sendMessage(msg);
			}
			finally {
				// Shutting down the connection manager releases this request's connections, since
				// each thread owns its own client.
				client.getConnectionManager().shutdown();
			}

		}//run end
	}

	//페이카드 결과 값 정의
	public class CardAccountResult {
		/**
		 * Built in run only for CardAccount replies. Field names mirror the reply keys, and CSTURL
		 * is URL-decoded before storing.
		 */
		String errorCode;
		String errorMessage;
		String state;

		String CSTURL;

		String mul_no;
		String Amt = "";
		String ccname = "";
		String ccnumb = "";
		String trdt = "";
		String cardinst = "";
		String tid = "";
		String cardauthnum = "";
		String goodname = "";



		public String getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(String errorCode) {
			this.errorCode = errorCode;
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getCSTURL() {
			return CSTURL;
		}

		public void setCSTURL(String CSTURL) {
			this.CSTURL = CSTURL;
		}

		public String getMul_no() {
			return mul_no;
		}

		public void setMul_no(String mul_no) {
			this.mul_no = mul_no;
		}

		public String getAmt() {
			return Amt;
		}

		public void setAmt(String amt) {
			Amt = amt;
		}

		public String getCcname() {
			return ccname;
		}

		public void setCcname(String ccname) {
			this.ccname = ccname;
		}

		public String getCcnumb() {
			return ccnumb;
		}

		public void setCcnumb(String ccnumb) {
			this.ccnumb = ccnumb;
		}

		public String getTrdt() {
			return trdt;
		}

		public void setTrdt(String trdt) {
			this.trdt = trdt;
		}

		public String getCardinst() {
			return cardinst;
		}

		public void setCardinst(String cardinst) {
			this.cardinst = cardinst;
		}

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getCardauthnum() {
			return cardauthnum;
		}

		public void setCardauthnum(String cardauthnum) {
			this.cardauthnum = cardauthnum;
		}

		public String getGoodname() {
			return goodname;
		}

		public void setGoodname(String goodname) {
			this.goodname = goodname;
		}

		@Override
		public String toString() {
			return "CardAccountResult{" +
					"errorCode='" + errorCode + '\'' +
					", errorMessage='" + errorMessage + '\'' +
					", state='" + state + '\'' +
					", CSTURL='" + CSTURL + '\'' +
					", mul_no='" + mul_no + '\'' +
					", Amt='" + Amt + '\'' +
					", ccname='" + ccname + '\'' +
					", ccnumb='" + ccnumb + '\'' +
					", trdt='" + trdt + '\'' +
					", cardinst='" + cardinst + '\'' +
					", tid='" + tid + '\'' +
					", cardauthnum='" + cardauthnum + '\'' +
					", goodname='" + goodname + '\'' +
					'}';
		}
	}

	//페이카드 취소 결과 값 정의
	public class CardCancelResult {
		/**
		 * Carries only state and errorMessage from a cancel reply; the parser ignores any other
		 * keys.
		 */
		String errorMessage;
		String state;

		public String getErrorMessage() {
			return errorMessage;
		}

		public String getState() {
			return state;
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		public void setState(String state) {
			this.state = state;
		}

		@Override
		public String toString() {
			return "CardCancelResult{" +
					"errorMessage='" + errorMessage + '\'' +
					", state='" + state + '\'' +
					'}';
		}


		//CardCancelResult end
	}


}
