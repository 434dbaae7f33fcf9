/*
 * Inherits all of FindListAdapter's row binding unchanged; the constructor only passes the context
 * and list through.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;

import java.util.List;

import tl.a.gzdy.wt.domain.SimpleMode;

/**
 * 攻略、商家、跟团游列表适配器：与发现页列表同样的行（图标、名称、说明）
 */
public class StrategyListAdapter extends FindListAdapter {

	public StrategyListAdapter(Context context, List<SimpleMode> modes) {
		super(context, modes);
	}
}
