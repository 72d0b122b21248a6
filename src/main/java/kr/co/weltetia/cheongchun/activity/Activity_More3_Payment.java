/*
 * Sells point packages. A list of six fixed price rows sends each tap to onViewClick, which
 * records the amount and asks the server to reserve a purchase for the matching product id. The
 * server's reply picks the route: either a Play Billing flow that uses product details fetched
 * once the billing client connects, or a payment page posted into a full-screen WebView dialog
 * that reports back through the WebBridge script object. Billing results arrive in
 * onPurchasesUpdated, where each purchase is consumed; after consumption, the saved purchase JSON,
 * signature and reservation id are sent to the server for verification before the balance is
 * refreshed. Both server calls share a relogin path when the response code is 600.
 */
package kr.co.weltetia.cheongchun.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.PointEnty;
import kr.co.weltetia.cheongchun.enty.PurchaseRequestEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import na.PointItemAdapter;

import base.BaseActivity;

import app.databinding.ActivityMorePaymentBinding;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.ConsumeParams;

import xa.PointProduct;

public class Activity_More3_Payment extends BaseActivity implements PurchasesUpdatedListener {
    private ActivityMorePaymentBinding binding;

    private String tag = "Activity_More3_Payment";
    
    public enum ConnectionState { waiting, connected, fail, disconnected }

    public ConnectionState connectionState = ConnectionState.waiting;
    /**
     * Won price of the last tapped row, set by the price cases in onViewClick.
     */
    private int selectedAmount = 0;

    /**
     * Payment dialog built by openPaymentWebView. The bridge and close callbacks dismiss it, and
     * it is replaced each time a payment page opens.
     */
    public Dialog dialog;
    
    public PointItemAdapter adapter;

    private boolean isPending = false;
    /**
     * Reservation id the server returns for a Play Billing purchase, kept so consumeListener can
     * send it with the verification call.
     */
    private String purchaseId;

    @Override
    public void initLayout() {
    	binding = DataBindingUtil.setContentView(this, R.layout.activity_more3_payment);
        binding.setActivity(this);
        
        // The activity itself is the purchase listener, so finished or failed billing flows come
        // back to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        
        // Connection is asynchronous. Product details are queried only after setup finishes, so
        // productDetails stays null until then.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(tag, "연결 성공");
                queryProducts();
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(tag, "연결 실패");
            }
        });
        
        // The third value is the price in won as plain digits. A tap handled below turns a price
        // such as 11000 into the 10,000-point product.
        ArrayList<PointProduct> datas = new ArrayList<>();
        
        datas.add(new PointProduct("3,000P (3,300원)", "결제", "3300"));
        datas.add(new PointProduct("5,000P (5,500원)", "결제", "5500"));
        datas.add(new PointProduct("10,000P (11,000원)", "결제", "11000"));
        datas.add(new PointProduct("30,000P (33,000원)", "결제", "33000"));
        datas.add(new PointProduct("50,000P (55,000원)", "결제", "55000"));
        datas.add(new PointProduct("100,000P (110,000원)", "결제", "110000"));
        
        adapter = new PointItemAdapter(context, datas);
        adapter.setOnItemClickListener(new PointItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                TextView txt = v.findViewById(R.id.txtItemPrice);
                // Integer.parseInt throws on commas or a P suffix, so the price view must hold
                // bare digits. A number that matches no case in onViewClick does nothing.
                Activity_More3_Payment.this.onViewClick(Integer.parseInt(txt.getText().toString()));
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(binding.recyclerView.getContext(), DividerItemDecoration.VERTICAL));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onViewClick(int option) {
		// The option is either a view id (the back button) or a won price from the list. Each
		// price case stores selectedAmount and reserves the matching product; for example, 5500
		// maps to point5000Id.
		switch (option) {
			case R.id.btnBack: 
				finish();
				break;
			case 110000:
                selectedAmount = 110000;
				requestPurchase(point100000Id);
				break;
			case 55000:
                selectedAmount = 55000;
				requestPurchase(point50000Id);
				break;
			case 33000:
                selectedAmount = 33000;
				requestPurchase(point30000Id);
				break;
            case 11000:
                selectedAmount = 11000;
                requestPurchase(point10000Id);
                break;
			case 5500:
                selectedAmount = 5500;
				requestPurchase(point5000Id);
				break;
			case 3300:
                selectedAmount = 3300;
				requestPurchase(point3000Id);
				break;
		}
	}
	
    @Override
    public void initData() {
        // Balance is shown with thousands separators and a P suffix, so 12345 becomes "12,345P".
        binding.txtPoint.setText(String.format("%,d", AppHelper.session.getPoint())+ "P");
    }
    
    /**
     * Reserves a purchase on the server before any payment is taken. The reply's type chooses Play
     * Billing ("google") or the web payment page ("pg"); any other type leads to no action.
     */
    private void requestPurchase(String productId) {
        AppHelper.api.reservePurchase(productId, new NetBase.ResponseHandler<PurchaseRequestEnty>() {
            @Override
            public void onResult(boolean success, PurchaseRequestEnty enty) {
                if (success) {
                    if (enty.id != null) {
                        if (enty.type.equals("google")) {
                        	// Kept for the later verification call in consumeListener.
                        	purchaseId = enty.id;
                            List<BillingFlowParams.ProductDetailsParams> prods = new ArrayList<>();
                            // Only details whose id equals productId are added, so the flow offers
                            // the matching product at most.
                            for (ProductDetails details : productDetails) {
                                if (details.getProductId().equals(productId)) {
                                    prods.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(details)
                                            .build());
                                }
                            }
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(prods)
                                    .build();
                            // The outcome arrives asynchronously in onPurchasesUpdated.
                            billingClient.launchBillingFlow(Activity_More3_Payment.this, billingFlowParams);
                        } else if (enty.type.equals("pg")) {
                            openPaymentWebView(productId);
                        }
                    } else {
                        ToastUtil.show(R.string.point_purchase_request_fail);
                    }
                } else {
                    ToastUtil.show(R.string.point_purchase_request_fail);
                    // Code 600 triggers a login that refreshes the session. The purchase is not
                    // retried, so the user has to tap again.
                    if (enty != null && enty.responseMsgCode == 600) {
                        AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
                            @Override
                            public void onResult(boolean success, AuthEnty enty) {
                                if (success) {
                                    // A blocked profile ends the session and sends the user to
                                    // Activity_Join instead of storing the new auth info.
                                    if (enty.userProfile.isBlock) {
                                        ToastUtil.show(R.string.penalty_basic);
                                        AppHelper.session.clearSession();
                                        Navigator.start(Activity_Join.class);
                                        return;
                                    }
                                    AppHelper.session.setAuthInfo(enty);
                                    String token = enty.token;
                                    // The stored token is replaced only when the login reply
                                    // carries one.
                                    if (token != null) {
                                        AppHelper.session.setToken(token);
                                    }
                                } else {
                                    // Code 406 on a failed login is treated like a block.
                                    if (enty != null && enty.responseMsgCode == 406) {
                                        ToastUtil.show(R.string.penalty_basic);
                                        AppHelper.session.clearSession();
                                        Navigator.start(Activity_Join.class);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }
    
    /**
     * Exposed to page script as the object named android. Its method is called on a WebView
     * background thread, which is why it hops to the UI thread.
     */
    public class WebBridge {
        Context context;

        WebBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void webview_finish(boolean success, int point) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    if (success) {
                        ToastUtil.show(R.string.point_recharge_success);
                    } else {
                        ToastUtil.show(R.string.point_recharge_fail);
                    }
           
                    AppHelper.session.setPoint(point);
                    binding.txtPoint.setText(String.format("%,d", AppHelper.session.getPoint()));
                    binding.txtPoint.invalidate();
                }
            });
        }
    }
    
    /**
     * Product ids used when reserving purchases. onViewClick picks one per price, and
     * requestPurchase matches Play product details against the same string.
     */
    String point1000Id = "cheongchun.point.1000";
    String point3000Id = "cheongchun.point.3000";
    String point5000Id = "cheongchun.point.5000";
    String point10000Id = "cheongchun.point.10000";
    String point30000Id = "cheongchun.point.30000";
    String point50000Id = "cheongchun.point.50000";
    String point100000Id = "cheongchun.point.100000";

    private BillingClient billingClient;
    /**
     * Filled by the callback in queryProducts; null until the billing client has connected and the
     * query has answered.
     */
    private List<ProductDetails> productDetails;
    /**
     * Raw JSON and signature of the latest purchase, set in onPurchasesUpdated and read by
     * consumeListener for verification.
     */
    private String purchaseData;
    private String purchaseSignature;

    /**
     * Builds one in-app product entry per point-package id read from string resources, asks Play
     * Billing for their details, and stores the answer in productDetails.
     */
    private void queryProducts() {
        List<QueryProductDetailsParams.Product> prods = new ArrayList<>();
        
        List<String> skuList = new ArrayList<>();
        skuList.add(AppHelper.context.getString(R.string.iab_point_3000));
        skuList.add(AppHelper.context.getString(R.string.iab_point_5000));
        skuList.add(AppHelper.context.getString(R.string.iab_point_10000));
        skuList.add(AppHelper.context.getString(R.string.iab_point_30000));
        skuList.add(AppHelper.context.getString(R.string.iab_point_50000));
        skuList.add(AppHelper.context.getString(R.string.iab_point_100000));
        
        // Always true with the six ids added above; the else branch only logs.
        if (skuList.size() > 0) {
            for (String sku : skuList) {
                prods.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }
            
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(prods)
                    .build();
            
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> prodList) {
                    Log.d(tag, String.valueOf(prodList));
                    productDetails = prodList;
                }
            });
        } else {
            Log.d(tag, "no list");
        }
    }
    
    /**
     * Accepts the payment host itself or any of its subdomains, compared case-insensitively. A URL
     * with no host gives false.
     */
    private static boolean isShopUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase("shop.example") || host.toLowerCase().endsWith(".shop.example"));
    }

    /**
     * Posts the user id and product code, form-encoded, to the payment page and shows it in a
     * full-screen dialog. The page reports its result through WebBridge.webview_finish.
     */
    @SuppressLint("JavascriptInterface")
	private void openPaymentWebView(String productId) {
		WebView wv = new WebView(this);
        wv.clearCache(true);
        
        String postData = null;
		try {
			// Both values are URL-encoded so characters such as & or = inside them cannot break
			// the form body.
			postData = "uid=" + URLEncoder.encode(AppHelper.session.getUid(), "UTF-8") + "&prodCode=" + URLEncoder.encode(productId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			ToastUtil.show(R.string.point_recharge_not_available);
			return;
		}
		
		// postUrl sends postData as the body of a POST request.
		wv.postUrl("https://shop.example/pg/index.php", postData.getBytes());
		
		WebSettings ws = wv.getSettings();
		
		ws.setJavaScriptEnabled(true);

		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setSaveFormData(true);
		ws.setAllowFileAccess(true);
		ws.setLoadWithOverviewMode(true);
		ws.setPluginState(WebSettings.PluginState.ON);
		// Multiple-window support together with script-opened windows routes window.open calls to
		// onCreateWindow below.
		ws.setSupportMultipleWindows(true);
		ws.setUseWideViewPort(true);
		ws.setSavePassword(false);
		ws.setDomStorageEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(wv);
		
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(params);
		
		dialog.show();
		
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView window) {
				dialog.dismiss();
			}
        });
		
		// Registers the bridge as window.android for the main page.
		wv.addJavascriptInterface(new WebBridge(this), "android");
        wv.setWebChromeClient(new WebChromeClient() {
        	
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView wv, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                final WebView newWebView = new WebView(context);
                WebView.setWebContentsDebuggingEnabled(true);
                newWebView.addJavascriptInterface(new WebBridge(Activity_More3_Payment.this), "android");
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Non-http(s) schemes are handed to other apps
                        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                            // Schemes other than http and https are opened through an ACTION_VIEW
                            // intent. If no app takes it, the exception is logged and the load is
                            // still cancelled.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                view.getContext().startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                Log.i("======", "shouldOverrideUrlLoading Exception:" + e);

                                return true;
                            }
                        }
                        // Returning true cancels the load, so http(s) URLs stay in this view only
                        // on the payment host or its subdomains; a link to any other site is
                        // neither loaded nor opened elsewhere.
                        return !isShopUrl(url);
                    }

                });
                newWebView.setWebChromeClient(new WebChromeClient());
                newWebView.setHorizontalScrollBarEnabled(false);
                newWebView.setVerticalScrollBarEnabled(true);
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setUseWideViewPort(true);  //html meta v=viewport 에 대한 설정 값들
                newWebView.setInitialScale(1);
                newWebView.getSettings().setLoadWithOverviewMode(true);
                newWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                newWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                newWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                newWebView.getSettings().setLoadsImagesAutomatically(true);
                newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                newWebView.getSettings().setSupportMultipleWindows(true); //새창 띄우기 허용 여부
                newWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                newWebView.getSettings().setDomStorageEnabled(true);

                // Adding the child inside the parent view lets it cover the parent page.
                wv.addView(newWebView);               //내 webView 에 adview
                newWebView.bringToFront();
                WebView.WebViewTransport wvt = (WebView.WebViewTransport) resultMsg.obj;
                wvt.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        wv.setNetworkAvailable(true);
	}

    /**
     * Runs after a purchase is consumed. Only on OK does it queue the verification request with
     * the saved purchase JSON, signature and reservation id; the server's afterPoint then becomes
     * the new balance.
     */
    ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String outToken) {
            Log.d(tag, "상품 소모 됨 : " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // A zero delay still queues the call on the main looper instead of running it
                // inline.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppHelper.api.verifyPurchase(purchaseData, purchaseSignature, purchaseId, new NetBase.ResponseHandler<PointEnty>(){
							@Override
							public void onResult(boolean success, PointEnty enty) {
								if(success) {
									ToastUtil.show(R.string.point_recharge_success);
									AppHelper.session.setPoint(enty.afterPoint);
									binding.txtPoint.setText(String.format("%,d", AppHelper.session.getPoint()));
								}else {
									ToastUtil.show(R.string.point_recharge_ask_admin);
									// Same 600 relogin handling as in requestPurchase; the
									// verification itself is not repeated.
									if(enty != null && enty.responseMsgCode == 600){
							        	AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
							        		@Override
							        		public void onResult(boolean success, AuthEnty enty) {
							        			if(success) {
							        				if(enty.userProfile.isBlock) {
							        					ToastUtil.show(R.string.penalty_basic);
							        					AppHelper.session.clearSession();
							        					Navigator.start(Activity_Join.class);						        					
							        					return;
							        				}
							        				
							        				AppHelper.session.setAuthInfo(enty);
							        				String token = enty.token;
						        					if(token != null) {
						        						AppHelper.session.setToken(token);						        						
						        					}
							        			}else{
							        				if(enty != null && enty.responseMsgCode == 406){
									        			ToastUtil.show(R.string.penalty_basic);
									        			AppHelper.session.clearSession();
									        			Navigator.start(Activity_Join.class);
													}
							        			}
							        		}
							        	});	
									}
								} 					
							}
                        });
                    }
                }, 0);
            } else {
                ToastUtil.show(R.string.point_recharge_ask_admin);
            }
        }
    };
    
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only an OK result with a non-null list is processed. Cancellations and errors fall to
        // the else branch, which takes no action.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                purchaseData = purchase.getOriginalJson();
                purchaseSignature = purchase.getSignature();
                handlePurchase(purchase);
            }
        } else {
            billingResult.getResponseCode();
        }
    }
    
    /**
     * Consumes the purchase by its token so the same product can be bought again; consumeListener
     * then triggers server verification.
     */
    void handlePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.consumeAsync(consumeParams, consumeListener);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        
	}
}
