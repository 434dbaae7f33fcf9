/*
 * Displays the activity_indent_unpaid layout with no window title, and calls initListView once
 * after the content is set.
 */
package tl.a.gzdy.wt.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.IndentAdapter;

public class IndentUnpaidActivity extends Activity {
    private ListView unpaidListView;
    private IndentAdapter indentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects the feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_indent_unpaid);
        initListView();
    }

    private void initListView() {
    }
}
