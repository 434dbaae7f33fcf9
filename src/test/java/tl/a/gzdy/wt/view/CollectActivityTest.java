/*
 * Checks that each favourites category lists the entities collected in it and opens the right
 * details screen. For each category the test first makes sure the logged-in customer has collected
 * one known entity. It does this through the app's own request, then polls the server's collect
 * rows until the favourite is stored.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;

public class CollectActivityTest extends AppCase {

	/** 没收藏的先收藏（应用自己的收藏请求） */
	static void ensureCollected(BaseFragmentActivity a, int type, String id) {
		// Returns early when the favourite already exists, so repeated runs don't send a second
		// collect request that could toggle it off.
		if (HouseInfoActivityTest.collected(id)) return;
		Map<String, String> p = new HashMap<>();
		p.put("cmd", "customerCollect");
		p.put("ENTITY_ID", id);
		p.put("ENTITY_TYPE", String.valueOf(type));
		// The callback does nothing, because success is judged by polling the server's rows rather
		// than by the app's reply.
		a.send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), p, new CallBack(null) {
			public void onSuccess(Object t) {}
			public void onFailure(Integer c) {}
		});
		until(() -> HouseInfoActivityTest.collected(id));
	}

	@Test
	public void eachCategoryListsItsFavouritesAndOpensThem() {
		login();
		// Each case is a category label, an entity id and its displayed name. Index i selects row
		// i of the category picker, and the entity type sent is 20001001 + i.
		String[][] cases = { { "景点", "s4", "宝华山" }, { "酒店", "h1", "章江大酒店" }, { "餐饮", "r2", "江边鱼馆" },
				{ "休闲娱乐", "x1", "山湾温泉" }, { "特产", "p2", "茶香铺" } };
		CollectActivity a = open(CollectActivity.class);
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			ensureCollected(a, 20001001 + i, c[1]);
			tap(a, R.id.showCollectType);
			CateringActivityTest.click(a, R.id.collectSelectListView, i);
			until(() -> screenText(a).contains(c[2]));
			ListView l = a.findViewById(R.id.collectListView);
			int row = 0;
			while (!c[1].equals(((tl.a.gzdy.wt.domain.Collect) l.getItemAtPosition(row)).entity.id)) row++;
			CateringActivityTest.click(a, R.id.collectListView, row);
			Intent item = started(a);
			assertEquals(c[1], item.getStringExtra("entityId"));
			// Category 0 opens ScenicInfoActivity. Every other category opens HouseInfoActivity,
			// with position equal to the category index, 1 to 4.
			assertEquals(i == 0 ? ScenicInfoActivity.class.getName() : HouseInfoActivity.class.getName(), item.getComponent().getClassName());
			if (i > 0) assertEquals(i, item.getIntExtra("position", 0));
		}
	}
}
