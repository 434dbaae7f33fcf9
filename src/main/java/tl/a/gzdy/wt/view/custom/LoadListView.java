/*
 * A ListView with a hidden footer row and a holder for a load-more callback, which records on each
 * scroll how many rows are visible down to and in total. The AttributeSet constructor, which
 * Android uses when inflating from XML, is the one that attaches the scroll tracking and footer.
 */
package tl.a.gzdy.wt.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import tl.a.gzdy.wt.R;

public class LoadListView extends ListView{

    /**
     * Both are set on every scroll callback, and the total counts the footer row too.
     */
    private int lastCount;
    private int totalCount;
    private View footer;
    private onLoadMoreListener loadMoreListener;

    public LoadListView(Context context) {
        super(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        footer = LayoutInflater.from(context).inflate(R.layout.footer,null);
        addFooterView(footer);
        // GONE keeps the footer from taking any space in the list.
        footer.setVisibility(GONE);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (totalCount == lastCount){
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visible, int total) {
                // With first=5 and visible=10, this is 15, which equals total only once the last
                // row is on screen.
                lastCount = first + visible;
                totalCount = total;
            }
        });
    }

    public void setLoadMoreListener(onLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface onLoadMoreListener {
        void onLoad();
    }

}
