/*
 * A GridView that, while expanded is true, measures itself at the full height of all its rows
 * instead of the height its parent offers, and writes that height into its layout params.
 */
package jp.welrelin.camp.TorokuchiMemo_Doc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

//リスト画面で画像表示用
public class ExpandableHeightGridView_Doc extends GridView {

    // コンストラクタ
    public ExpandableHeightGridView_Doc(Context context) {
        super(context);
    }

    // コンストラクタ
    public ExpandableHeightGridView_Doc(Context context, AttributeSet attr) {
        super(context, attr);
    }


    // コンストラクタ
    public ExpandableHeightGridView_Doc(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }


    /**
     * Off by default, so the view measures like a plain GridView until setExpanded(true) is called
     * before the next layout pass.
     */
    boolean expanded = false;

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (isExpanded()) {

            //高さを内容に合わせて広げる
            int expandSpec = MeasureSpec.makeMeasureSpec(0x00FFFFFF,
                    MeasureSpec.AT_MOST);
            // Passing a very large AT_MOST height lets GridView report the height of every row
            // rather than stopping at the parent's limit.
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Storing the measured height in the layout params keeps later layouts at the full
            // content height.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
