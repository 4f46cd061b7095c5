/*
 * Lets the user check any of the current user's classes in a list and hands the checked ones to a
 * ConfirmCallBack. The constructor copies the user's class list and pre-checks entries whose id
 * matches a class passed in. onCreateView inflates the views and wires select-all, and
 * setUiBeforShow then wires item, cancel and confirm and builds the adapter. Each entity's isCheck
 * flag drives its row checkbox while mCheckList holds what confirm reports, and item clicks and
 * select-all update both together.
 */
package com.eldero.zhixueu.views.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.utils.AccountUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShowClassDialog extends BaseDialog {

	/**
	 * Holds the same ClassEntity objects as the user's classList, so isCheck is set on those
	 * shared objects.
	 */
	private List<ClassEntity> mClassList = new ArrayList<>();
	private List<ClassEntity> mCheckList = new ArrayList<>();
	private TextView mConfirm;
	private TextView mCancel;
	private BaseListViewAdapter classAdapter;
	private CheckBox mCbSelect;
	private ListView mShowClass;
	ShowClassDialog.ConfirmCallBack callBack;

	public ShowClassDialog(Context context, List<ClassEntity> list) {
		super(context);
		this.mCheckList.clear();
		this.mClassList.clear();
		AccountUtils.getInstance(getContext());
		this.mClassList.addAll(AccountUtils.getUser().classList);
		Iterator<ClassEntity> iterator = this.mClassList.iterator();

		ClassEntity e;
		// Clears any flag already set on these shared entities so that only ids passed in start
		// checked.
		while (iterator.hasNext()) {
			e = iterator.next();
			e.isCheck = false;
		}

		// Mark the classes that were already selected
		if (list != null && !list.isEmpty()) {
			iterator = list.iterator();

			while (iterator.hasNext()) {
				e = iterator.next();
				Iterator<ClassEntity> innerIterator = this.mClassList.iterator();

				while (innerIterator.hasNext()) {
					ClassEntity old = innerIterator.next();
					// Matching is by id, and the caller's entity, not the matching row entity,
					// goes into mCheckList.
					if (e.id.equals(old.id)) {
						old.isCheck = true;
						this.mCheckList.add(e);
					}
				}
			}
		} else {
			iterator = this.mClassList.iterator();

			while (iterator.hasNext()) {
				e = iterator.next();
				e.isCheck = false;
			}
		}

	}

	@Override
	public View onCreateView() {
		this.widthScale(0.8F);
		View rootView = View.inflate(this.context.get(), R.layout.dialog_show_class, null);
		this.mShowClass = rootView.findViewById(R.id.lv_dialog_show_class);
		this.mCancel = rootView.findViewById(R.id.tv_cancel);
		this.mConfirm = rootView.findViewById(R.id.tv_confirm);
		// mCbSelect is assigned below but read only on click; a ticked box means all are selected,
		// so a tap clears all, otherwise it selects all.
		rootView.findViewById(R.id.ll_select_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShowClassDialog.this.mCbSelect.isChecked()) {
					ShowClassDialog.this.selectAllClass(0);
				} else {
					ShowClassDialog.this.selectAllClass(1);
				}

			}
		});
		this.mCbSelect = rootView.findViewById(R.id.cb_select_all);
		return rootView;
	}

	/**
	 * 0 clears every selection; any other value checks all, clearing mCheckList first so addAll
	 * adds no duplicates. classAdapter stays null until setUiBeforShow runs.
	 */
	private void selectAllClass(int allchecked) {
		if (allchecked == 0) {
			Iterator<ClassEntity> iterator = this.mClassList.iterator();

			while (iterator.hasNext()) {
				ClassEntity e = iterator.next();
				e.isCheck = false;
			}

			this.mCheckList.clear();
			this.mCbSelect.setChecked(false);
		} else {
			this.mCheckList.clear();
			Iterator<ClassEntity> iterator = this.mClassList.iterator();

			while (iterator.hasNext()) {
				ClassEntity e = iterator.next();
				e.isCheck = true;
			}

			this.mCheckList.addAll(this.mClassList);
			this.mCbSelect.setChecked(true);
		}

		if (this.classAdapter != null) {
			this.classAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public boolean setUiBeforShow() {
		this.setClassAdapter();
		return false;
	}

	private void setClassAdapter() {
		if (this.mShowClass != null) {
			this.mShowClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes mClassList, the adapter's own list. Unchecking a row also
					// unticks select-all, but checking the last unchecked row does not tick it.
					ClassEntity entity = ShowClassDialog.this.mClassList.get(position);
					if (entity.isCheck) {
						entity.isCheck = false;
						ShowClassDialog.this.mCheckList.remove(entity);
						if (ShowClassDialog.this.mCbSelect.isChecked()) {
							ShowClassDialog.this.mCbSelect.setChecked(false);
						}
					} else {
						entity.isCheck = true;
						ShowClassDialog.this.mCheckList.add(entity);
					}

					ShowClassDialog.this.classAdapter.notifyDataSetChanged();
				}
			});
		}

		if (this.mCancel != null) {
			this.mCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowClassDialog.this.dismiss();
				}
			});
		}

		if (this.mConfirm != null) {
			this.mConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes mCheckList itself and leaves the dialog open; setBtnClick must be
					// called first, as callBack starts null.
					ShowClassDialog.this.callBack.callBack(ShowClassDialog.this.mCheckList);
				}
			});
		}

		this.classAdapter = new BaseListViewAdapter(this.getContext(), this.mClassList, R.layout.item_article) {
			@Override
			@SuppressLint({"ResourceAsColor"})
			public void convert(ViewHolder holder, final Object item, int position) {
				ClassEntity recor = (ClassEntity) item;
				TextView view = (TextView) holder.getView(R.id.tv_item_article_name);
				CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_item_article);
				view.setText(recor.name);
				// Both states are set so the box matches isCheck whatever the row view showed
				// before.
				if (recor.isCheck) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}

			}
		};
		this.mShowClass.setAdapter(this.classAdapter);
	}

	public void setBtnClick(ShowClassDialog.ConfirmCallBack listener) {
		this.callBack = listener;
	}

	public interface ConfirmCallBack {
		void callBack(List<ClassEntity> list);
	}
}
