/*
 * Checks the view-holder helpers on an inflated chat row with no activity running. Chained setText
 * and setImageResource set a text and a drawable, and setImageBitamp puts the exact bitmap into
 * the image view.
 */
package com.zalnetia.aiassistant.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RvViewHolderTest {

    @Test
    public void setsTextAndImagesInAnItem() {
        View item = View.inflate(BaseApplication.getContext(), R.layout.item_chat, null);
        RvViewHolder holder = new RvViewHolder(item);
        // setText returns the holder, so the image call chains on it.
        holder.setText(R.id.tv_name, "讲故事").setImageResource(R.id.iv_head, R.mipmap.ic_head_story);
        ImageView head = item.findViewById(R.id.iv_head);
        assertEquals("讲故事", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        // Robolectric's shadow records which resource id the drawable was created from, which is
        // how the resource image is checked.
        assertEquals(R.mipmap.ic_head_story, shadowOf(head.getDrawable()).getCreatedFromResId());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        holder.setImageBitamp(R.id.iv_head, bitmap);
        // assertSame: the drawable must wrap this very bitmap object.
        assertSame(bitmap, ((BitmapDrawable) head.getDrawable()).getBitmap());
    }
}
