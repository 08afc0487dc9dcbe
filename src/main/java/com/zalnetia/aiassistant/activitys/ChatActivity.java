/*
 * Hosts a ChatFragment. It forwards the intent extras sysRole, input, chatType and from (default
 * 0) into ChatFragment.newInstance and adds the fragment to the fl container. Only the back icon
 * acts on clicks, closing the screen.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.fragments.ChatFragment;

public class ChatActivity extends BaseChat implements View.OnClickListener {

    private ChatFragment chatFragment;
    ImageView ivReturn;
    FrameLayout fl;
    RelativeLayout rlTitle;
    private String chatType;
    private String sysRole;
    private String input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initViewListener();

        sysRole = getIntent().getStringExtra("sysRole");
        input = getIntent().getStringExtra("input");
        chatType = getIntent().getStringExtra("chatType");
        int from = getIntent().getIntExtra("from", 0);
        chatFragment = ChatFragment.newInstance(sysRole, input, chatType, from);
        // The fragment receives all its settings through newInstance, so changing what it needs
        // means changing both the extras read here and that call.
        getSupportFragmentManager().beginTransaction().add(R.id.fl, chatFragment).show(chatFragment).commit();

    }

    private void initViewListener() {
        fl = findViewById(R.id.fl);
        rlTitle = findViewById(R.id.rl_title);
        ivReturn = findViewById(R.id.iv_return);
        // tvTitle is not declared in this class. It is the field inherited from BaseChat, assigned
        // here.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivReturn.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    /**
     * The title view also sends clicks here, but only the back icon's id leads to an action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_return) {
            finish();
        }
    }

}
