/*
 * Lets the user buy one in-app product through Google Play Billing in three steps. onCreate builds
 * a BillingClient and starts its connection, the product button queries details for one fixed
 * product ID once connected, and the pay button launches the purchase flow for the details that
 * query stored. The connection, query and purchase callbacks log their results, and the connection
 * and query callbacks also post Messages to mHandler, which appends each message's text to
 * mTvResult so the screen keeps a running log. The connected flag and the stored ProductDetails
 * are the state passed from the callbacks to the click handlers.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class GooglePayActivity extends BaseActivity {


    private Button mBtProduct;
    private Button mGooglePay;
    private TextView mTvResult;
    private BillingClient mBillingClient;
    /**
     * Set true only by a successful setup callback and false on disconnect; the product button
     * checks it before querying. Being static, it is shared by every instance of this activity.
     */
    private static boolean mIsServiceConnected;
    /**
     * First product returned by the latest successful, non-empty query; the pay button reads it to
     * build the billing flow, so a query must have succeeded before paying.
     */
    private ProductDetails productDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_pay);
        mBtProduct = (Button) findViewById(R.id.bt_product);
        mGooglePay = (Button) findViewById(R.id.google_pay);
        mTvResult = (TextView) findViewById(R.id.tv_result);

        initListener();

        initGooglePay();


    }

    private void initListener() {
        mBtProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A query before setup finishes is refused here with a toast instead of being sent
                // to the client.
                if (mIsServiceConnected) {
                    queryGoods();


                } else {
                    toast("未连接");
                }


            }
        });

        mGooglePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored details are the only entry of the list, so each flow buys exactly one
                // product.
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Arrays.asList(
                        BillingFlowParams
                                .ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );

                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList).build();
                // The returned result only reports whether the purchase UI could be started; the
                // purchase outcome arrives later in onPurchasesUpdated.
                BillingResult billingResult = mBillingClient.launchBillingFlow(GooglePayActivity.this, params);

                LogUtils.e("调起Google支付  : onSkuDetailsResponse: " + billingResult.toString());
            }
        });
    }

    private void initGooglePay() {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchaseList) {
                LogUtils.e(result.toString());
                // An OK code with a non-null but empty list logs nothing; user cancellation is
                // logged on its own, and every other code is logged with its numeric value.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                    if (purchaseList != null && purchaseList.size() != 0) {
                        LogUtils.e("购买结果：成功！" + purchaseList.toString());
                    }
                } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    LogUtils.e("购买结果：用户取消！");
                } else {
                    LogUtils.e("购买结果：错误码" + result.getResponseCode());
                }

            }
        };
        // The listener set here receives the purchase updates for every flow this client launches.
        mBillingClient = BillingClient.newBuilder(mContext).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        // The connection starts at once; queries stay blocked by mIsServiceConnected until setup
        // reports OK.
        connectionService();
    }

    /**
     * 连接服务
     */
    private void connectionService() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Only an OK setup sets the flag; a failed setup leaves it as it was and just
                // reports the code.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.e("连接服务：成功");
                    //the billing client is ready, you can query purchases here.
                    mIsServiceConnected = true;

                    // The text goes through mHandler rather than straight into the TextView, so
                    // the append runs on the handler's looper thread.
                    Message message = new Message();
                    message.obj = "连接服务：成功\n";
                    mHandler.sendMessage(message);
                } else {
                    LogUtils.e("连接服务： 失败 code = " + result.getResponseCode());

                    Message message = new Message();
                    message.obj = "连接服务： 失败 code = " + result.getResponseCode() + "\n";
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.e("连接服务：连接断开");

                // Clearing the flag makes the product button refuse queries until setup succeeds
                // again.
                mIsServiceConnected = false;

                Message message = new Message();
                message.obj = "连接服务：连接断开\n";
                mHandler.sendMessage(message);
            }
        });
    }

    private void queryGoods() {
        // Asks for a single INAPP product with the fixed ID "weekly_membership".
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Arrays.asList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("weekly_membership")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build())
                        )
                        .build();
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> skuDetailsList) {

                Message message = new Message();
                // The status line always shows the code and count; for example, OK with one
                // product appends "code=0 … 1\n". A null list prints "null" with no newline, so
                // the next message continues on the same line.
                message.obj = "获取商品：" + "code=" + result.getResponseCode() + "    商品数量：" + (skuDetailsList == null ? "null" : (skuDetailsList.size() + "\n"));
                mHandler.sendMessage(message);

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        // Only the first product is kept, and any further ones are ignored; a
                        // failed or empty query leaves the previously stored details untouched.
                        productDetails = skuDetailsList.get(0);
                        LogUtils.e("获取商品：" + productDetails.toString());

                        Message message1 = new Message();
                        message1.obj = "获取商品：" + productDetails.toString();
                        mHandler.sendMessage(message1);
                    }
                } else {
                    LogUtils.e("获取商品： 失败 code = " + result.getResponseCode());

                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the activity; each message's obj is
     * appended to the existing text, so "A" followed by "B\n" shows "AB\n".
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mTvResult.setText(mTvResult.getText().toString() + msg.obj);
        }
    };


    @Override
    protected void onResume() {
        super.onResume();


    }
}
