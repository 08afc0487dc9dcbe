/*
 * Shows a centred, untitled dialog that lists one of three kinds of items (DicEntity, String or
 * ModelEntity) and reports which row the user picked. Each constructor inflates the same layout,
 * shows the dialog at once, toggles the empty-state text, binds rows through a CommonAdapter and
 * installs a click handler. A tap dismisses the dialog and passes the row position to
 * MiddleInterface, so the caller maps the index back into the list it supplied. The three
 * constructors differ only in argument order and in how a row's label is built.
 */
package com.zalnetia.aiassistant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.entitys.DicEntity;
import com.zalnetia.aiassistant.entitys.ModelEntity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class MiddleDialog {
    private final Dialog mDialog;
    private ListView mListView;
    private MiddleInterface mListener;
    private TextView noData;
    private TextView tvTitle;

    /**
     * Callback for a picked row; index is the row's position in the list given to the constructor.
     */
    public interface MiddleInterface {
        void onClick(int index);
    }

    /**
     * DicEntity variant. The argument order (list, context, listener) is what keeps it apart from
     * the String variant, because List<DicEntity> and List<String> erase to the same type and
     * could not overload with the same order.
     */
    public MiddleDialog(List<DicEntity> list,Context context, final MiddleInterface listener) {
        mDialog = new Dialog(context, R.style.HintDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_middle, null);
        mListView =  view.findViewById(R.id.list_view);
        noData =  view.findViewById(R.id.no_data);
        tvTitle =  view.findViewById(R.id.tv_title);

        //设置自定义的dialog
        mDialog.setContentView(view);
        //显示dialog
        mDialog.show();
        // Null and empty lists both show the no-data text; only a list with at least one item
        // hides it.
        if (list != null) {
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            }else {
                noData.setVisibility(View.GONE);
            }
        } else {
            noData.setVisibility(View.VISIBLE);
        }
        // Colours are resolved once here and captured by the adapter, so binding a row does no
        // resource lookup.
        final int black = ContextCompat.getColor(context, R.color.color_black);
        final int gray = ContextCompat.getColor(context, R.color.color_gray);
        // CommonAdapter calls convert for each visible row; the label is the entity name passed
        // through Strings.getString.
        mListView.setAdapter(new CommonAdapter<DicEntity>(context, R.layout.item_middle_dialog, list) {
            @Override
            protected void convert(ViewHolder viewHolder, DicEntity item, int position) {
                TextView textView = viewHolder.getView(R.id.text);
                textView.setText(Strings.getString(item.getName()));
                // The gray check compares the raw name, not the getString result, so only a name
                // exactly equal to "无" is dimmed.
                if ("无".equals(item.getName())){
                    textView.setTextColor(gray);
                }else {
                    textView.setTextColor(black);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the callback runs, and the dialog is never shown again
                // by this class.
                mDialog.dismiss();
                listener.onClick(position);
            }
        });
    }

    /**
     * String variant: each string is both the row label and the value checked against "无".
     */
    public MiddleDialog(Context context, List<String> list, final MiddleInterface listener) {
        mDialog = new Dialog(context, R.style.HintDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_middle, null);
        mListView =  view.findViewById(R.id.list_view);
        noData =  view.findViewById(R.id.no_data);
        tvTitle =  view.findViewById(R.id.tv_title);

        //设置自定义的dialog
        mDialog.setContentView(view);
        //显示dialog
        mDialog.show();
        if (list != null) {
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            }else {
                noData.setVisibility(View.GONE);
            }
        } else {
            noData.setVisibility(View.VISIBLE);
        }
        final int black = ContextCompat.getColor(context, R.color.color_black);
        final int gray = ContextCompat.getColor(context, R.color.color_gray);
        mListView.setAdapter(new CommonAdapter<String>(context, R.layout.item_middle_dialog, list) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                TextView textView = viewHolder.getView(R.id.text);
                textView.setText(item);
                if ("无".equals(item)){
                    textView.setTextColor(gray);
                }else {
                    textView.setTextColor(black);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog.dismiss();
                listener.onClick(position);
            }
        });
    }

    /**
     * ModelEntity variant, with the list as the last argument so its signature differs from the
     * other two.
     */
    public MiddleDialog(Context context, MiddleInterface listener, List<ModelEntity> list) {
        mDialog = new Dialog(context, R.style.HintDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_middle, null);
        mListView =  view.findViewById(R.id.list_view);
        noData =  view.findViewById(R.id.no_data);
        tvTitle =  view.findViewById(R.id.tv_title);

        //设置自定义的dialog
        mDialog.setContentView(view);
        //显示dialog
        mDialog.show();
        if (list != null) {
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            }else {
                noData.setVisibility(View.GONE);
            }
        } else {
            noData.setVisibility(View.VISIBLE);
        }

        final int black = ContextCompat.getColor(context, R.color.color_black);
        final int gray = ContextCompat.getColor(context, R.color.color_gray);
        mListView.setAdapter(new CommonAdapter<ModelEntity>(context, R.layout.item_middle_dialog, list) {
            @Override
            protected void convert(ViewHolder viewHolder, ModelEntity item, int position) {
                TextView textView = viewHolder.getView(R.id.text);
                // Label is name followed by remark in brackets, e.g. name "A" and remark "B" show
                // as "A(B)"; the gray check still looks at the name alone.
                textView.setText(item.getName()+"("+item.getRemark()+")");
                if ("无".equals(item.getName())){
                    textView.setTextColor(gray);
                }else {
                    textView.setTextColor(black);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog.dismiss();
                listener.onClick(position);
            }
        });
    }
}
