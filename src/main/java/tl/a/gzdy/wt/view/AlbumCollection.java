/*
 * Lists shared albums. It asks the server for the share list of one type, turns each JSON item
 * into an AppListItem with BeanUtils and shows the items in a list. Tapping a row opens
 * AlbumDetails with that item's id. The list reloads on pull-to-refresh, on first creation and
 * each time the activity restarts. Load-more only hides its indicator, and the publish button
 * requires a logged-in user.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.AlbumAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.RefreshLayout;

public class AlbumCollection extends BaseFragmentActivity implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private ImageView issue_share;
    private LinearLayout titleBarBack;
    private TextView titleBarCenterText;
    private ListView picture_list;
    private AlbumAdapter allPicAdapter;

    private List<AppListItem> albums = new ArrayList<AppListItem>();
    private RefreshLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_collection);
        initViews();
        initEvents();
        // The Thread is used only as a Runnable; post runs it on the UI thread once the layout is
        // attached, and no thread is started.
        swipeLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }));
        // Called directly so the first load starts without a swipe.
        onRefresh();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        // Reloads each time the activity comes back from being stopped.
        getAllPicShare();
    }

    private void getAllPicShare() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getShareList");
        params.put("TYPE", DataDictionary.DD20020002.getValue().toString());
        // Asks for cmd getShareList with TYPE from DataDictionary, and CallBack is told to expect
        // a JSONArray.
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {

            @Override
            public void onSuccess(Object result) {
                JSONArray array = (JSONArray) result;
                List<AppListItem> allPicShare = new ArrayList<>();
                for (int i = 0; i < array.length(); i++){
                    // If an item is not a JSON object, the toast and finish run, but the loop
                    // still continues and the partial list is still shown.
                    try {
                        AppListItem appListItem = BeanUtils.json2Bean(AppListItem.class, array.getJSONObject(i));

                        allPicShare.add(appListItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast("数据加载失败");
                        finish();
                    }
                }
                // An empty result is still passed on, so any previously shown albums are cleared.
                if (allPicShare.size() <= 0) {
                    showShortToast("暂无画册列表!");
                }
                initShareListView(allPicShare);
            }

            @Override
            public void onFailure(Integer code) {
                // The failure code is mapped to its DataDictionary label for the toast.
                showShortToast(DataDictionary.get(code).getLabel());
            }
        });
    }

    @Override
    protected void initViews(){
        titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
        picture_list = (ListView) findViewById(R.id.picture_list);
        issue_share = (ImageView) findViewById(R.id.issue_share);
        titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
    }

    @Override
    protected void initEvents(){
        titleBarBack.setOnClickListener(this);
        issue_share.setOnClickListener(this);
        titleBarCenterText.setText("画册集");
        picture_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(AlbumCollection.this, AlbumDetails.class);
                // position indexes albums, which must stay the same list instance the adapter
                // holds.
                intent.putExtra("appListId", albums.get(position).id);
                startActivity(intent);
            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.issue_share:
                // Without a current user, the login screen opens and the break skips the editor.
                if(getApplicationManager().getCurUser() == null) {
                    showShortToast("你还没有登陆，登陆后即可发布画册集");
                    startActivity(LoginActivity.class);
                    break;
                }
                startActivity(EditAlbumCollection.class);
                break;
            case R.id.titleBarBack:
                finish();
                break;
            default:
                break;
        }
    }



    /**
     * The first call adopts the list and builds the adapter. Later calls change that same list in
     * place and notify, because the adapter and the click handler both read albums. Reassigning
     * albums at that point would make clicks stop matching rows.
     */
    private void initShareListView(List<AppListItem> allPicShare) {
        if (allPicAdapter == null) {
            this.albums = allPicShare;
            allPicAdapter = new AlbumAdapter(AlbumCollection.this, albums);
            picture_list.setAdapter(allPicAdapter);
        } else {
            albums.clear();
            albums.addAll(allPicShare);
            allPicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // With a zero delay this runs on the UI thread on a later pass. The spinner is hidden
        // right after getAllPicShare returns, not when onSuccess runs.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAllPicShare();
                swipeLayout.setRefreshing(false);
            }
        }, 0);
    }

    @Override
    public void onLoad() {
        // No data is fetched; the loading indicator is simply cleared after 2000 ms.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoading(false);
            }
        }, 2000);
    }
}
