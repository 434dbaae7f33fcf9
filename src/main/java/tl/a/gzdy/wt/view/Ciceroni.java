/*
 * Lists a fixed set of tour guides. initData packs the parallel arrays into one map per guide
 * under the keys drawable, name, info and state, and the list adapter is built from those maps.
 * Tapping any row opens CiceroniInfo without passing which guide was chosen. initData must run
 * before the adapter is created, since oList is null until then.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.CiceroniAdapter;

/*
 * 导游
 */
public class Ciceroni extends BaseFragmentActivity{
	
	private ListView list_ciceroni;
	private List<Map<String, Object>> oList;
	private TextView titleBarCenterText;
	private LinearLayout titleBarBack;
	
	/**
	 * These arrays are parallel and are read by the same index in initData. The loop runs to
	 * drawableInfo.length, so every other array must be at least that long, or an out-of-bounds
	 * error is thrown.
	 */
	private int[] drawableInfo = {R.drawable.ciceroni01,R.drawable.ciceroni02,R.drawable.ciceroni03,
			R.drawable.ciceroni04,R.drawable.ciceroni05,R.drawable.ciceroni06};
	private String[] nameInfo = {"何思雨","郑晓云","吴佳宁","冯若兰","邓欣然","许静怡"};
	private String[] introInfo = {"导游这个行业改变了我的性格，从内向收敛，转到外向活泼，从事旅游十几年让自己的生活变得充实，让自己变得快乐，也带给周边的人快乐，是我最开心的事.",
			"每一份真情的投入，每一份辛勤的耕耘，都会有一份收获的喜悦。 ","做为一名老导游，非常热爱三清山导游的工作，希望用我的热情让您三清山之旅愉快！ ",
			"江西是个好地方，山清水秀好风光，八一起义在南昌，景德镇瓷器美名扬，大余绝景好风光！大余欢迎您！","旅行可以开阔视野，旅行可以洗涤心灵，旅行可以陶冶情操，旅行亦可改变人生轨迹！背上行囊我们一起出发---这就是我、一个热爱旅行的人.",
			"我非常热爱我的职业——导游，希望通过我的服务宣传工作，让所有游客感受到宾至如归，对大余依依不舍！"};
	private String[] stateInfo = {"","","","","",""};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ciceroni);
		 initViews();
		 initData();
		 initEvents();
		
		 CiceroniAdapter c = new CiceroniAdapter(oList, this);
		 list_ciceroni.setAdapter(c);
		 list_ciceroni.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 startActivity(CiceroniInfo.class);
			}
		} );
	 }
	
	@Override
	protected void initViews() {
		list_ciceroni = (ListView) findViewById(R.id.list_ciceroni);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
    }
	@Override
    protected void initEvents() {
         titleBarCenterText.setText("MM导游");
         titleBarBack.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Back closes this screen without calling closeActivityAnimation, unlike the back
                 // handlers of the other screens here.
                 finish();
             }
         });
     }
	
	public void initData() {
		// A fresh list is created on each call, so running initData again rebuilds the list
		// instead of appending to it.
		oList = new ArrayList<Map<String, Object>>();
		
		// Builds one map per index, which gives six guides for the arrays as given, each keyed by
		// the same four names.
		for(int i = 0; i < drawableInfo.length; i++) {
			Map<String, Object> oMap = new HashMap<String, Object>();
			oMap.put("drawable", drawableInfo[i]);
			oMap.put("name", nameInfo[i]);
			oMap.put("info", introInfo[i]);
			oMap.put("state", stateInfo[i]);
			oList.add(oMap);
		}
	}
}
