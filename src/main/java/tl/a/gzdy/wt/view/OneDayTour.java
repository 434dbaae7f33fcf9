/*
 * Shows a fixed list of one-day tour routes built from four parallel string arrays, with no server
 * request. initData turns each index into a map of display values, onCreate hands that list to
 * OneDayTourAdapter, and a tap on any row opens OneDayTourInfo.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.OneDayTourAdapter;

public class OneDayTour extends BaseFragmentActivity implements OnClickListener {
	private ListView onedayTourList;
	private List<Map<String, Object>> oList;
	private TextView titleBarCenterText;
	private LinearLayout titleBarBack;
	/**
	 * salesInfo, introInfo, buyInfo and oneDayName each hold six entries.
	 */
	private String[] salesInfo = {"月销：309份","月销：218份","月销：119份","月销：300份","月销：432份","月销：199份"};
	/**
	 * Entries at the same index in the four arrays describe one route. initData pairs them only by
	 * position, so adding, removing or reordering a route means editing every array at that index.
	 */
	private String[] introInfo = {
			"\u201c\u4e5d\u66f2\u4ed9\u4eba\u6e56\uff0c\u5341\u91cc\u5947\u79c0\u666f\u201d\u3002\u9605\u5c3d\u90fd\u5e02\u7e41\u534e\uff0c\u8ba9\u6211\u4eec\u7edd\u5c18\u51fa\u5e02\uff0c\u6816\u606f\u56fd\u5bb6\u7ea7\u6e7f\u5730\u516c\u56ed\u2014\u2014\u4ed9\u4eba\u6e56\u7554\u3002",
			"\u6f6d\u6e56\u5c71\u6c34\u76f8\u4f9d\uff0c\u666f\u627f\u5929\u7136\uff0c\u76ee\u4e4b\u6240\u53ca\uff0c\u5c3d\u4e3a\u753b\u5377\u3002\u666f\u533a\u6709\u4f17\u591a\u73cd\u8d35\u6811\u79cd\uff0c\u5438\u5f15\u5927\u91cf\u91ce\u751f\u9e1f\u79bd\u6816\u606f\u7e41\u884d\uff0c\u5904\u5904\u65e0\u9650\u751f\u673a\uff0c\u88ab\u8a89\u4e3a\u201c\u68ee\u6797\u6c27\u5427\u201d\u3002\u795e\u5947\u7684\u52a8\u4eba\u4f20\u8bf4\u3001\u5f62\u8c61\u751f\u52a8\u7684\u5730\u6587\u666f\u89c2\u3001\u7eaf\u6734\u9187\u539a\u7684\u6c11\u95f4\u827a\u672f\u70b9\u7f00\u9752\u5c71\u7eff\u6c34\u4e4b\u95f4\uff0c\u4ee4\u4eba\u795e\u5f80\u3002\u662f\u201c\u56fd\u5bb6\u6c34\u5229\u98ce\u666f\u533a\u201d\u3001\u201c\u6c5f\u897f\u7701\u98ce\u666f\u540d\u80dc\u533a\u201d\u3002",
			"\u5728\u8fd9\u53ef\u6e38\u89c8\u7f8e\u4e3d\u7684\u81ea\u7136\u98ce\u5149\uff0c\u89c2\u8d4f\u6d41\u4f20\u5343\u5e74\u7684\u53e4\u50a9\u821e\uff0c\u6b23\u8d4f\u5404\u5177\u7279\u8272\u7684\u660e\u6e05\u53e4\u5efa\u7b51\uff0c\u4f53\u9a8c\u6854\u56ed\u91c7\u6458\u7684\u5feb\u4e50\uff0c\u9886\u7565\u6eaf\u6eaa\u8361\u821f\u7684\u60ec\u610f\uff0c\u8fd8\u80fd\u54c1\u5c1d\u519c\u5bb6\u7279\u8272\u83dc\u80b4\uff0c\u5782\u9493\u6492\u7f51\u3001\u98ce\u5473\u70e7\u70e4\u7b49\u7279\u8272\u4f53\u9a8c\uff0c\u8ba9\u4eba\u7559\u8fde\u5fd8\u8fd4\u3002",
			"\u6e38\u9752\u6e90\u751f\u6001\u4f11\u95f2\u519c\u5e84\uff0c\u611f\u53d7\u7530\u5c45\u98ce\u5149\u751f\u6d3b\u4e50\u8da3\uff0c\u4f53\u9a8c\u7eff\u8272\u4f11\u95f2\u81ea\u7136\u4e4b\u7f8e\uff01\u662f\u60a8\u65c5\u6e38\u5ea6\u5047\u4f11\u95f2\u7684\u597d\u53bb\u5904\u3002",
			"\u4f4d\u4e8e\u6851\u7530\u9547\u53e4\u57ce\u6751\uff0c\u8ddd\u53bf\u57ce12\u516c\u91cc\uff0c\u4ea4\u901a\u5341\u5206\u65b9\u4fbf\u3002\u5360\u5730\u9762\u79ef300\u4ea9\uff0c\u662f\u751f\u6001\u79cd\u690d\u3001\u7279\u8272\u517b\u6b96\u548c\u4f11\u95f2\u89c2\u5149\u76f8\u5408\u7684\u519c\u4e1a\u751f\u6001\u56ed\u3001\u77014A\u7ea7\u4e61\u6751\u65c5\u6e38\u70b9",
			"\u4f4d\u4e8e\u7434\u57ce\u9547\u827e\u6e90\u6751\uff0c\u5c06\u6854\u56ed\u3001\u5c71\u6797\u3001\u7532\u9c7c\u6c60\u3001\u6c34\u5e93\u7b49\u8d44\u6e90\u76f8\u878d\u5408\uff0c\u6253\u9020\u96c6\u9910\u996e\u3001\u4f4f\u5bbf\u3001\u8fd0\u52a8\u3001\u4f53\u9a8c\u4e3a\u4e00\u4f53\u7684\u4e61\u6751\u4f11\u95f2\u4e4b\u5730\u3002"
	};
	private String[] buyInfo = {"￥218起","￥199起","￥199起","￥219起","￥218起","￥209起"};
	private String[] oneDayName = {"\u89c2\u5fc5\u4e0a\u4e50\u56ed+\u5357\u6e7e\u519c\u5e84+\u77f3\u90ae\u53e4\u50a9\u5c71\u5e84",
			"\u6854\u90fd\u6c81\u6e29\u6cc9+\u8c2d\u6e56+\u4ed9\u4eba\u6e56",
			"\u7f57\u4fda\u77f3\u871c\u6854\u751f\u6001\u56ed+\u524d\u80e1\u5e84\u56ed+\u77f3\u90ae\u53e4\u50a9\u5c71\u5e84",
			"\u68a6\u7f18\u5c71\u5e84+\u6208\u9570\u77f3+\u4ed9\u4eba\u6e56",
			"\u5357\u6e7e\u519c\u5e84+\u8336\u4ead\u751f\u6001\u56ed+\u68a6\u7f18\u5c71\u5e84",
			"\u4ed9\u4eba\u6e56+\u9752\u6e90\u751f\u6001\u519c\u5e84+\u8c2d\u6e56"
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onday_tour);
		initViews();
		initEvents();
		// initData must run before the adapter is built, because oList stays null until it does.
		initData();

		OneDayTourAdapter oneDayTourAdapter = new OneDayTourAdapter(oList, OneDayTour.this);
		onedayTourList.setAdapter(oneDayTourAdapter);
		onedayTourList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is not passed on, so every row opens the same OneDayTourInfo
				// screen with no extras.
				startActivity(OneDayTourInfo.class);
			}
		});
	}

	/**
	 * 一日游线路列表
	 */
	private void initData() {
		oList = new ArrayList<Map<String, Object>>();
		// The loop bound comes from oneDayName alone. If any other array were shorter, indexing it
		// with i would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < oneDayName.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Every row gets the same R.drawable.bg resource id, stored as an Integer.
			map.put("drawable", R.drawable.bg);
			// The "name" key carries the salesInfo entry, and the route name goes under
			// "oneDayName". These keys are what OneDayTourAdapter is given, so renaming one
			// changes what it receives under that key.
			map.put("name", salesInfo[i]);
			map.put("info", introInfo[i]);
			map.put("buyInfo", buyInfo[i]);
			map.put("oneDayName", oneDayName[i]);
			oList.add(map);
		}
	}

	protected void initViews() {
		onedayTourList = (ListView) findViewById(R.id.onedayTourList);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarCenterText.setText("一日游");
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
	}

	protected void initEvents() {
		// The activity handles its own clicks, and onClick acts only on titleBarBack's id; any
		// other id falls to the default branch and does nothing.
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleBarBack:
				OneDayTour.this.finish();
				break;

			default:
				break;
		}
	}
}
