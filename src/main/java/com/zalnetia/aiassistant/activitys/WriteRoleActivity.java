/*
 * Sets up a role-play chat: the user names a film or TV title and a character, either by typing or
 * by picking from built-in lists. A ChatFragment hosted in the layout is kept updated with both
 * values. Each edit to either field is pushed to the fragment and saved in the user cache, and
 * onResume reads the cache back so the last pair reappears. initData fills the title list and the
 * map from title to roles once. The role list fills only when a title is picked from the dialog.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.dialogs.MiddleDialog;
import com.zalnetia.aiassistant.fragments.ChatFragment;
import com.zalnetia.aiassistant.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WriteRoleActivity extends BaseChat implements View.OnClickListener {

    public TextView tvSelectOne, tvSelectTwo;
    public EditText etOne, etTwo;
    ImageView ivReturn;
    private String chatType, sysRole;
    private ChatFragment chatFragment;
    /**
     * mOneList holds the selectable titles and map holds their role lists. mTwoList holds the
     * roles of the title last picked from the dialog and stays empty until then.
     */
    private List<String> mOneList = new ArrayList<>();
    private List<String> mTwoList = new ArrayList<>();
    private HashMap<String, List<String>> map = new HashMap<>();

    FrameLayout fl;
    RelativeLayout rlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_role);

        chatType = getIntent().getStringExtra("chatType");
        // The fragment is created with this chat type and the fixed arguments shown, then added to
        // the fl container before the views are looked up.
        chatFragment = ChatFragment.newInstance("", "", chatType, 1);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl, chatFragment)
                .show(chatFragment)
                .commit();

        // Watchers must be in place before onResume, whose setText calls then push the restored
        // values to the fragment.
        initViewListener();
        initData();
    }

    private void initViewListener() {
        fl = findViewById(R.id.fl);
        rlTitle = findViewById(R.id.rl_title);
        ivReturn = findViewById(R.id.iv_return);
        tvTitle = findViewById(R.id.tv_title);
        etOne = findViewById(R.id.et_one);
        tvSelectOne = findViewById(R.id.tv_select_one);
        etTwo = findViewById(R.id.et_two);
        tvSelectTwo = findViewById(R.id.tv_select_two);

        ivReturn.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvSelectOne.setOnClickListener(this);
        tvSelectTwo.setOnClickListener(this);

        etOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change sends the pair to the fragment, reading the other field's current
                // text, and stores this field under movie_name.
                chatFragment.refreshData(s.toString(), etTwo.getText().toString());
                SPUtils.setCache("cache_user", "movie_name", s.toString());
            }
        });
        etTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the first watcher, but saves the role under movie_role.
                chatFragment.refreshData(etOne.getText().toString(), s.toString());
                SPUtils.setCache("cache_user", "movie_role", s.toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both setText calls fire the watchers, so restoring the values also rewrites the same
        // cache entries and refreshes the fragment twice.
        String movieName = SPUtils.getCache("cache_user", "movie_name");
        String movieRole = SPUtils.getCache("cache_user", "movie_role");

        etOne.setText(Strings.getString(movieName));
        etTwo.setText(Strings.getString(movieRole));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_select_one:
                //选择电影
                new MiddleDialog(mContext, mOneList, new MiddleDialog.MiddleInterface() {
                    @Override
                    public void onClick(int postion) {
                        // Picking a title clears the role field, which stores an empty role
                        // through its watcher. It then reloads mTwoList from map.
                        etOne.setText(mOneList.get(postion));
                        etTwo.setText("");
                        etOne.setSelection(mOneList.get(postion).length());
                        mTwoList.clear();
                        List<String> roles = map.get(mOneList.get(postion));
                        // A title with no map entry, such as 三国演义 here, leaves mTwoList empty, so
                        // the role picker then refuses to open.
                        if (roles != null) {
                            mTwoList.addAll(roles);
                        }
                    }
                });
                break;
            case R.id.tv_select_two:
                // The role picker needs a title chosen through the dialog. A title typed by hand
                // or restored from the cache does not fill mTwoList.
                if (mTwoList.size() == 0) {
                    toast("请选择电影/电视");
                    return;
                }
                //选择角色
                new MiddleDialog(mContext, mTwoList, new MiddleDialog.MiddleInterface() {
                    @Override
                    public void onClick(int postion) {
                        etTwo.setText(mTwoList.get(postion));
                        etTwo.setSelection(mTwoList.get(postion).length());
                    }
                });
                break;
        }
    }

    /**
     * Adds five titles but role lists for only four of them. The map keys must match the title
     * strings exactly for the lookup in the title dialog to find them.
     */
    private void initData() {
        //电影
        mOneList.add("大话西游");
        mOneList.add("西游记");
        mOneList.add("水浒传");
        mOneList.add("三国演义");
        mOneList.add("红楼梦");

        //角色
        List<String> list0 = new ArrayList<>();
        list0.add("至尊宝/孙悟空");
        list0.add("紫霞仙子/青霞仙子");
        list0.add("白晶晶");
        list0.add("唐三藏");
        list0.add("牛魔王");
        list0.add("铁扇公主");
        map.put("大话西游", list0);

        List<String> list1 = new ArrayList<>();
        list1.add("唐三藏");
        list1.add("孙悟空");
        list1.add("猪八戒");
        list1.add("沙僧");
        map.put("西游记", list1);

        List<String> list2 = new ArrayList<>();
        list2.add("宋江");
        list2.add("李逵");
        list2.add("鲁智深");
        list2.add("武松");
        list2.add("林冲");
        list2.add("潘金莲");
        map.put("水浒传", list2);

        List<String> list3 = new ArrayList<>();
        list3.add("林黛玉");
        list3.add("贾宝玉");
        list3.add("薛宝钗");
        list3.add("贾元春");
        list3.add("贾迎春");
        list3.add("贾敬");
        list3.add("贾赦贾政");
        list3.add("贾政");
        map.put("红楼梦", list3);
    }
}
