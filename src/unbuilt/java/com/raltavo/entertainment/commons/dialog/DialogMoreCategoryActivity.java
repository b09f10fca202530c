/*
 * Shows categories in a three-column grid inside a dialog. The list comes from the static
 * categories field, which callers must fill before launching, and no result intent is produced.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.model.AbsCategory;
import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.adapters.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogMoreCategoryActivity extends BaseDialog {

	/**
	 * Shared static state: whatever list is assigned here when the dialog sets up its views is the
	 * list the adapter receives.
	 */
	public static List<? extends AbsCategory> categories = new ArrayList<>();

	@Override protected void setupViews(Bundle savedInstanceState) {
		RecyclerView cateView = (RecyclerView)findViewById(R.id.list_cate);
		cateView.setLayoutManager(new GridLayoutManager(this, 3));
		cateView.setItemAnimator(new DefaultItemAnimator());
		CategoryAdapter adapter = new CategoryAdapter(this, categories);
		cateView.setAdapter(adapter);
	}

	@Override public int getLayoutRes() {
		return R.layout.activity_dialog_more_category;
	}

	@Override public Intent buildResultIntent(boolean isApproved) {
		return null;
	}
}
