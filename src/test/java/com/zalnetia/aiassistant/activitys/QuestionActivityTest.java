/*
 * Loads the question list from the stub server, opens the second entry's detail screen and checks
 * its question and answer text and both copy buttons. The detail activity is built from the intent
 * the list started, and clipboard text is read from the primary clip's first item.
 */
package com.zalnetia.aiassistant.activitys;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class QuestionActivityTest extends AppTest {

    @Test
    public void listsTheArticlesAndTheDetailShowsAndCopiesTheAnswer() {
        QuestionActivity list = start(QuestionActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_question);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // The RecyclerView is measured and laid out at 1080x1920 so its rows exist as child views
        // before getChildAt is used.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        TextView row = rv.getChildAt(1).findViewById(R.id.tv_content);
        assertEquals("会员有什么好处？", row.getText().toString());
        row.performClick();

        // Robolectric does not launch the started intent itself, so the detail screen is built
        // from it.
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, nextStarted()).setup().get();
        String answer = "会员有效期内使用 MODEL-3.5 对话不扣智币。";
        waitUntil(() -> answer.equals(text(detail, R.id.tv_answer)));
        assertEquals("会员有什么好处？", text(detail, R.id.tv_ask));
        detail.findViewById(R.id.iv_copy_ask).performClick();
        assertEquals("会员有什么好处？", clip(detail));
        // Copying shows a toast; the second copy replaces the clipboard text with the answer.
        waitUntil(() -> "复制成功".equals(lastToast()));
        detail.findViewById(R.id.iv_copy_answer).performClick();
        assertEquals(answer, clip(detail));
    }

    private static String text(ArticleDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String clip(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
