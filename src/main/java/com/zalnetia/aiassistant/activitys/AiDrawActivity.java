/*
 * Hosts three tab pages (DrawFragment, HistoryFragment, DrawMeFragment) in the one container
 * R.id.fl and switches between them with hide and show, so a page created once keeps its state
 * while the others are visible. onCreate binds the views, reads the two label colors and calls
 * setFragment, which recovers or creates the draw page. Clicks on the three bottom bars reach
 * showCurrentFragment through onViewClicked; it restyles every bar, adds the chosen page on first
 * use, hides the rest in a single transaction and records curIndex. onSaveInstanceState stores
 * curIndex so that onCreate can select the same tab after a recreation.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.fragments.DrawFragment;
import com.zalnetia.aiassistant.fragments.DrawMeFragment;
import com.zalnetia.aiassistant.fragments.HistoryFragment;

public class AiDrawActivity extends BaseActivity {

    @BindView(R.id.iv_draw)
    ImageView ivDraw;
    @BindView(R.id.tv_draw)
    TextView tvDraw;
    @BindView(R.id.ll_draw)
    LinearLayout llDraw;
    @BindView(R.id.iv_history)
    ImageView ivHistory;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.iv_me)
    ImageView ivMe;
    @BindView(R.id.tv_me)
    TextView tvMe;
    @BindView(R.id.ll_me)
    LinearLayout llMe;

    /**
     * Each page stays null until it is first shown or recovered from the fragment manager, which
     * is why showCurrentFragment null-checks every page before adding or hiding it.
     */
    private DrawFragment mDrawFragment;
    private FragmentManager mFragmentManager;
    private HistoryFragment mHistoryFragment;
    private DrawMeFragment mDrawMeFragment;
    /**
     * Label colors for the selected and unselected bars. They are read in onCreate before any call
     * to showCurrentFragment uses them.
     */
    private int colorTrue;
    private int colorFalse;
    /**
     * Selected tab: 0 draw, 1 history, 2 me. It is 0 on a fresh launch and is saved under the key
     * "curIndex".
     */
    private int curIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_theme));
        setContentView(R.layout.activity_ai_draw);
        // The binder goes into the inherited unBind field. Binding must happen here, before
        // showCurrentFragment touches tvDraw, ivDraw and the other views.
        unBind = ButterKnife.bind(this);

        // The index is restored before setFragment runs, and it is used only after setFragment has
        // recovered the page references.
        if (savedInstanceState != null) curIndex = savedInstanceState.getInt("curIndex");

        colorTrue = ContextCompat.getColor(mContext, R.color.color_white);
        colorFalse = ContextCompat.getColor(mContext, R.color.color_a5);

        setFragment();
        // After a recreation the saved tab is selected again, styling included.
        if (savedInstanceState != null) showCurrentFragment(curIndex);
    }

    /**
     * Maps each bar to its tab index; the handler is registered for exactly these three ids.
     */
    @OnClick({R.id.ll_draw, R.id.ll_history, R.id.ll_me})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_draw:
                showCurrentFragment(0);
                break;
            case R.id.ll_history:
                showCurrentFragment(1);
                break;
            case R.id.ll_me:
                showCurrentFragment(2);
                break;
        }
    }

    private void setFragment() {
        mFragmentManager = getSupportFragmentManager();
        // After a recreation the manager has restored the tabs opened before: they are tracked
        // again instead of being added a second time.
        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment instanceof DrawFragment) mDrawFragment = (DrawFragment) fragment;
            if (fragment instanceof HistoryFragment) mHistoryFragment = (HistoryFragment) fragment;
            if (fragment instanceof DrawMeFragment) mDrawMeFragment = (DrawMeFragment) fragment;
        }
        // A recovered draw page means no new transaction. On a first launch the draw page is added
        // and shown without restyling the bars.
        if (mDrawFragment != null) return;
        mDrawFragment = DrawFragment.newInstance();
        mFragmentManager.beginTransaction().add(R.id.fl, mDrawFragment).show(mDrawFragment).commit();
    }

    /**
     * Does all UI and fragment work for one tab. For example, flag 1 on first use hides the draw
     * page, creates and adds the history page, hides the me page if it exists, and shows history.
     * Any other flag commits an empty transaction.
     */
    private void showCurrentFragment(int flag) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (flag == 0) {
            tvDraw.setTextColor(colorTrue);
            ivDraw.setImageResource(R.mipmap.home_draw_true);
            tvHistory.setTextColor(colorFalse);
            ivHistory.setImageResource(R.mipmap.home_history_false);
            tvMe.setTextColor(colorFalse);
            ivMe.setImageResource(R.mipmap.home_me_false);

            if (mDrawFragment == null) {
                mDrawFragment = DrawFragment.newInstance();
                fragmentTransaction.add(R.id.fl, mDrawFragment);
            }
            if (mHistoryFragment != null) fragmentTransaction.hide(mHistoryFragment);
            if (mDrawMeFragment != null) fragmentTransaction.hide(mDrawMeFragment);

            fragmentTransaction.show(mDrawFragment);
        } else if (flag == 1) {
            tvDraw.setTextColor(colorFalse);
            ivDraw.setImageResource(R.mipmap.home_draw_false);
            tvHistory.setTextColor(colorTrue);
            ivHistory.setImageResource(R.mipmap.home_history_true);
            tvMe.setTextColor(colorFalse);
            ivMe.setImageResource(R.mipmap.home_me_false);

            if (mDrawFragment != null) fragmentTransaction.hide(mDrawFragment);
            if (mHistoryFragment == null) {
                mHistoryFragment = HistoryFragment.newInstance();
                fragmentTransaction.add(R.id.fl, mHistoryFragment);
            }
            if (mDrawMeFragment != null) fragmentTransaction.hide(mDrawMeFragment);
            fragmentTransaction.show(mHistoryFragment);
        } else if (flag == 2) {
            tvDraw.setTextColor(colorFalse);
            ivDraw.setImageResource(R.mipmap.home_draw_false);
            tvHistory.setTextColor(colorFalse);
            ivHistory.setImageResource(R.mipmap.home_history_false);
            tvMe.setTextColor(colorTrue);
            ivMe.setImageResource(R.mipmap.home_me_true);

            if (mDrawFragment != null) fragmentTransaction.hide(mDrawFragment);
            if (mHistoryFragment != null) fragmentTransaction.hide(mHistoryFragment);

            if (mDrawMeFragment == null) {
                mDrawMeFragment = DrawMeFragment.newInstance();
                fragmentTransaction.add(R.id.fl, mDrawMeFragment);
            }
            fragmentTransaction.show(mDrawMeFragment);
        }

        // A single commit makes the hides, the add and the show take effect together.
        fragmentTransaction.commit();
        curIndex = flag;
    }

    /**
     * Saves the index that onCreate reads back to reselect the tab.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curIndex", curIndex);
    }
}
