/*
 * Hands the appraisal list and context unchanged to DangJiYouAdapter and adds no behavior of its
 * own.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;

import java.util.List;

import tl.a.gzdy.wt.domain.Appraise;

/**
 * 分享/相册的评论列表，行与当季游评论相同（appraise_item）
 */
public class AppraisAdapter extends DangJiYouAdapter {

	public AppraisAdapter(Context context, List<Appraise> appraises) {
		super(context, appraises);
	}
}
