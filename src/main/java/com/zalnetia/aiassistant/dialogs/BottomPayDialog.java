/*
 * A bottom-sheet purchase dialog. show() refills a horizontal list with three fixed plans. The
 * adapter highlights the checked plan, copies its price and hint into the footer, and remembers it
 * as selectVipEntity. The buy row sends that plan's goods id to the Stripe endpoint, opens the
 * returned pay URL in a browser, and passes the order number to OneStrListener. Tapping tv_wx
 * switches to an image mode: the plan list is hidden and the hint text becomes a button that saves
 * the me_code image to the DCIM folder on a background thread. The constructor only builds views,
 * so show() must be called to display and fill the list.
 */
package com.zalnetia.aiassistant.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.base.BaseBack;
import com.zalnetia.aiassistant.entitys.PayEntity;
import com.zalnetia.aiassistant.entitys.VipEntity;
import com.zalnetia.aiassistant.interfaces.OneStrListener;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.DeviceUtil;
import com.zalnetia.aiassistant.utils.SPUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BottomPayDialog {

    private RecyclerView mRvVip;
    private LinearLayout mLlGoBuy;
    private TextView mTvMoney;
    private TextView mTvHint;
    private ImageView mIvTwoCode;
    private TextView mTvWx;

    private Dialog mDialog;
    private Context mContext;
    private OneStrListener mListener;

    private CommonAdapter<VipEntity> mCommonAdapter;

    private ArrayList<VipEntity> mDataList = new ArrayList<>();

    private final Window mWindow;
    /**
     * This field is set only while the adapter binds a checked row, so it stays null until a
     * checked plan has been bound.
     */
    private VipEntity selectVipEntity;
    private final int mGvWidth;
    private final int mLeft;
    /**
     * A link read from resources. getTaoLink returns it when the cached link is empty.
     */
    private final String tbLink;


    @SuppressLint("InflateParams")
    public BottomPayDialog(final Context context, final OneStrListener listener) {
        mContext = context;
        mListener = listener;
        View view = View.inflate(mContext, R.layout.dialog_pay_bottom, null);
        mRvVip = (RecyclerView) view.findViewById(R.id.rv_vip);
        mLlGoBuy = (LinearLayout) view.findViewById(R.id.ll_go_buy);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);
        mTvHint = (TextView) view.findViewById(R.id.tv_hint);
        mIvTwoCode = (ImageView) view.findViewById(R.id.iv_two_code);
        mTvWx = (TextView) view.findViewById(R.id.tv_wx);

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        // Each plan card is a third of what is left after 60dp is taken from the display width.
        // For example, if dp2px(60) is 180 on a 1080px-wide display, each card is (1080 − 180) / 3
        // = 300px.
        mGvWidth = (DeviceUtil.getDisplayWidth() - DeviceUtil.dp2px(60)) / 3;
        mLeft = DeviceUtil.dp2px(15);
        mDialog.setContentView(view);
        mWindow = mDialog.getWindow();
        // The decor padding is removed and the width is set to MATCH_PARENT so the sheet spans the
        // full screen width. Gravity is set to bottom further down.
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);

        tbLink = context.getString(R.string.skipTb);

        // The adapter is bound here to the still-empty mDataList. show() fills the list later and
        // notifies the adapter.
        initAdapter();

        mWindow.setGravity(Gravity.BOTTOM);

        mLlGoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request. The goods id comes from whichever plan the
                // adapter last bound as checked.
                mDialog.dismiss();
                stripeUrl(selectVipEntity.getGoodsId());
            }
        });

        mTvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This switches the sheet into save-image mode by hiding the list, the tv_wx text
                // and the buy row. The hint text has no click listener until this tap attaches
                // one.
                mIvTwoCode.setVisibility(View.VISIBLE);
                mTvHint.setText("保存");
                mTvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                mRvVip.setVisibility(View.GONE);
                mTvWx.setVisibility(View.GONE);
                mLlGoBuy.setVisibility(View.GONE);

                mTvHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The image is decoded from the app's own resources, so nothing outside
                        // the APK is read.
                        saveImage(R.mipmap.me_code);
                    }
                });
            }
        });
    }

    /**
     * Shows the loading indicator and posts the goods id to appAliPay. Retrofit calls onResponse
     * for any HTTP reply, including error status codes, and that raw Response is handed to the
     * listener. On a network failure the indicator is only hidden.
     */
    private void alipayApi(final String goodsId) {
        CommonUtils.showLoadProgress(mContext);
        // 1.调取服务器接口发起支付宝支付请求
        HttpClient.getHttpApi().appAliPay(goodsId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                CommonUtils.dismissLoadProgress();
                mListener.onClick(response);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                CommonUtils.dismissLoadProgress();
            }
        });
    }

    /**
     * The Stripe request goes through BaseBack's onSuccess and onFailed. When data is non-null,
     * the pay URL is opened with ACTION_VIEW and then the order number goes to the listener. When
     * data is null or the request fails, only the loading indicator is hidden.
     */
    private void stripeUrl(final String goodsId) {
        CommonUtils.showLoadProgress(mContext);
        // 1.调取服务器接口发起Stripe支付请求
        HttpClient.getHttpApi().stripeUrl(goodsId).enqueue(new BaseBack<PayEntity>() {
            @Override
            protected void onSuccess(PayEntity data) {
                CommonUtils.dismissLoadProgress();
                if(data != null){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(data.getPayUrl()));//Url 就是你要打开的网址
                    mContext.startActivity(intent);
                    mListener.onClick(data.getOrderNum());
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
                CommonUtils.dismissLoadProgress();
            }
        });
    }

    /**
     * 保存位图到本地
     */
    private void saveImage(int resId) {
        // Decoding runs on the calling thread. Only writing the file and showing the toast happen
        // on the new thread.
        final Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.getContext().getResources(),resId);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A Toast needs a Looper on the thread that shows it, so prepare() comes before
                // showToast. loop() then runs this thread's message queue and keeps the thread
                // alive instead of returning.
                if(saveImageToGallery(bitmap,BaseApplication.getContext())){
                    Looper.prepare();
                    CommonUtils.showToast("保存成功");
                    Looper.loop();//进入loop中的循环，查看消息队列
                }else{
                    Looper.prepare();
                    CommonUtils.showToast("保存失败");
                    Looper.loop();//进入loop中的循环，查看消息队列
                }
            }
        }).start();
    }

    /**
     * 保存Bitmap图片到DCIM目录
     *
     * @param bitmap 需要保存的Bitmap图片
     * @return 保存成功时返回true，失败时返回false
     */
    public boolean saveImageToGallery(Bitmap bitmap, Context context) {
        // 首先保存图片
        File appDir = new File((String) getDCIM());
        // mkdir creates only the last path level. If the parent does not exist, the directory
        // stays missing, and opening the stream below fails and returns false.
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // The file name is the current time in milliseconds. For example, a time of 1234 gives
        // "1234.png". Two saves within the same millisecond would write the same file.
        long nowTime = System.currentTimeMillis();
        String fileName = nowTime + ".png";
        File file = new File(appDir, fileName);
        boolean isSuccess = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // isSuccess takes the result of compress at quality 100. The stream is then flushed
            // and closed whatever that result was.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // The media-scanner broadcast asks the system to index the new file so it shows up in
            // the gallery. It is sent even if compress returned false.
            String action = "android.intent.action.MEDIA_SCANNER_SCAN_FILE";
            context.sendBroadcast(new Intent(action, uri)); //发广播来刷新相册
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // When the file was written without an exception, the result is just whatever compress
        // reported.
        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 获取DCIM路径
     * */

    public <T> T getDCIM() {
        // The path is returned as T through an unchecked cast, so callers must read it as a
        // String. It is an empty string when external storage is not mounted. Otherwise it is the
        // lowercase "/dcim" folder if that exists, else "/DCIM", which is created when missing. If
        // creating it fails, the result is empty again.
        String dcim = "";
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return (T) dcim;
        }

        String lowerPath = Environment.getExternalStorageDirectory().getPath()
                + "/dcim";
        File fileLower = new File(lowerPath);
        if (fileLower.exists()) {
            dcim = lowerPath;
           return (T) dcim;
        }

        String upperPath = Environment.getExternalStorageDirectory().getPath()
                + "/DCIM";
        File fileUpper = new File(upperPath);
        if (!fileUpper.exists() && !fileUpper.mkdir()) {
            return (T) dcim;
        }

        return (T) upperPath;
    }

    private void initAdapter() {
        mCommonAdapter = new CommonAdapter<VipEntity>(mContext, R.layout.item_vip, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final VipEntity vipEntity, int position) {
                LinearLayout llContent = holder.getView(R.id.ll_content);
                // Every card gets the fixed width mGvWidth and the left margin mLeft, whatever the
                // item layout declares.
                FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(mGvWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearParams.leftMargin = mLeft;
                llContent.setLayoutParams(linearParams);

                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvUnit = holder.getView(R.id.tv_unit);
                TextView tvMoney = holder.getView(R.id.tv_money);
                TextView tvMoneyDay = holder.getView(R.id.tv_money_day);
                TextView tvRemark = holder.getView(R.id.tv_remark);

                tvName.setText(vipEntity.getName());
                tvMoney.setText(vipEntity.getMoney());
                tvMoneyDay.setText(vipEntity.getMoneyDay());
                tvRemark.setText(vipEntity.getRemark());

                // Binding a checked row is the only thing that updates the footer price, the hint
                // and selectVipEntity. No separate selection callback exists.
                if(vipEntity.isCheck()){
                    llContent.setBackgroundResource(R.drawable.shape_theme_select);
                    tvName.setTextColor(ContextCompat.getColor(mContext,R.color.color_vip));
                    tvUnit.setTextColor(ContextCompat.getColor(mContext,R.color.color_red));
                    tvMoney.setTextColor(ContextCompat.getColor(mContext,R.color.color_red));
                    tvMoneyDay.setTextColor(ContextCompat.getColor(mContext,R.color.color_vip));
                    tvRemark .setTextColor(ContextCompat.getColor(mContext,R.color.color_vip));

                    mTvMoney.setText(vipEntity.getMoney());
                    mTvHint.setText(vipEntity.getHint());

                    selectVipEntity = vipEntity;
                }else{
                    llContent.setBackgroundResource(R.drawable.shape_theme_unselect);
                    tvName.setTextColor(ContextCompat.getColor(mContext,R.color.color_black));
                    tvUnit.setTextColor(ContextCompat.getColor(mContext,R.color.color_black));
                    tvMoney.setTextColor(ContextCompat.getColor(mContext,R.color.color_black));
                    tvMoneyDay.setTextColor(ContextCompat.getColor(mContext,R.color.color_gray));
                    tvRemark .setTextColor(ContextCompat.getColor(mContext,R.color.color_black_50));
                }

                // A tap clears every plan's check and then checks this one, which keeps a single
                // selection. notifyDataSetChanged rebinds the rows, and the footer updates through
                // the checked branch above.
                llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for(int i= 0; i < mDataList.size(); i++){
                            mDataList.get(i).setCheck(false);
                        }
                        vipEntity.setCheck(true);
                        notifyDataSetChanged();
                    }
                });
            }
        };

        // A horizontal LinearLayoutManager lays the plan cards side by side.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvVip.setLayoutManager(linearLayoutManager);
        mRvVip.setAdapter(mCommonAdapter);
    }

    /**
     * The dialog is shown first and then the list is rebuilt. clear() keeps repeated calls from
     * stacking duplicate plans. Only the first plan is created checked, so it becomes the default
     * selection when the rows are bound.
     */
    public void show(){
        mDialog.show();

        mDataList.clear();
       //获取模式数
        int cacheInt = SPUtils.getCacheInt("cache_user", "isModel4");
        // When no customer phone is cached, each remark gets a note that the purchase covers only
        // the current device.
        String custPhone = SPUtils.getCache("cache_user", "custPhone");
        mDataList.add(new VipEntity(
                "购买智币",
                "11",
                1,
                Html.fromHtml("&yen").toString(),
                "6",
                "10000智币",
                "长期有效",
                "备注：购买的智币可用于模式" + (cacheInt == 1 ? "MODEL-4/" : "MODEL-") + "3.5"
                        + (TextUtils.isEmpty(custPhone) ? "（仅限当前设备）" : ""),
                true));
        mDataList.add(new VipEntity(
                "周度会员",
                "12",
                2,
                Html.fromHtml("&yen").toString(),
                "12.8",
                "约1.8元/天",
                "7天有效期",
                "备注：周度会员只能用于模式MODEL-3.5" +
                        (TextUtils.isEmpty(custPhone) ? "（仅限当前设备）" : ""),
                false));
        mDataList.add(new VipEntity(
                "月度会员",
                "13",
                3,
                Html.fromHtml("&yen").toString(),
                "39.9",
                "约1.3元/天",
                "30天有效期",
                "备注：月度会员只能用于模式MODEL-3.5" +
                        (TextUtils.isEmpty(custPhone) ? "（仅限当前设备）" : ""),
                false));
        mCommonAdapter.notifyDataSetChanged();
    }

    /**
     * Plan numbers 1 to 3 return the matching cached link. For each of the three, the code falls
     * back to tbLink when the cached "tbTypeOne" entry is empty. Any other number returns an empty
     * string.
     */
    public String getTaoLink(int money){
        switch (money){
            case 1:
                return TextUtils.isEmpty(SPUtils.getCache("cache_user", "tbTypeOne")) ? tbLink :
                        SPUtils.getCache("cache_user", "tbTypeOne");
            case 2:
                return TextUtils.isEmpty(SPUtils.getCache("cache_user", "tbTypeOne")) ? tbLink :
                        SPUtils.getCache("cache_user", "tbTypeTwo");
            case 3:
                return TextUtils.isEmpty(SPUtils.getCache("cache_user", "tbTypeOne")) ? tbLink :
                        SPUtils.getCache("cache_user", "tbTypeThree");
            default:
                return "";
        }
    }
}
