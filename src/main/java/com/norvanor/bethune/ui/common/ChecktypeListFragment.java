/*
 * Lets the user pick a check type for one subject, or type a custom title, then hands the choice
 * to the host activity as its result and finishes it. The subject code travels through the
 * fragment arguments from newInstance to onViewCreated. onViewCreated fills the adapter with two
 * fixed leading entries followed by that subject's list. The adapter, its view holders and the
 * save menu item share one selection field. Tapping a list item sets that field and returns at
 * once, while typing in the edit row only updates it until save is pressed.
 */
package com.norvanor.bethune.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsCompatBaseAdapter;
import com.norvanor.bethune.common.constant.CheckTypesConstant;
import com.norvanor.bethune.common.constant.SubjectEnum;
import com.norvanor.bethune.data.vo.CheckType;
import com.norvanor.bethune.ui.base.MVPBaseFragmentAdapter;
import com.norvanor.bethune.ui.common.vh.CheckTypeItemVH;
import com.norvanor.bethune.ui.common.vh.CheckTypeVH;
import com.norvanor.bethune.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ChecktypeListFragment extends MVPBaseFragmentAdapter {

    @InjectView(R.id.rv_check_type_list)
    RecyclerView rvCheckType;

    /**
     * The current choice, shared by the adapter, the edit row and the save action. Null means
     * nothing is chosen, which blocks saving.
     */
    private CheckType selectedCheckType;


    /**
     * Stores only the subject's code in the arguments, under the "subject" key that onViewCreated
     * reads back, so the subject is kept across fragment recreation.
     */
    public static Fragment newInstance(Context context, SubjectEnum subject) {
        Fragment fragment = new ChecktypeListFragment();
        Bundle args = new Bundle();
        args.putInt("subject", subject.getCode());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the save item appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_checktype_list, container, false);
        // Binding here fills rvCheckType before onViewCreated configures it.
        ButterKnife.inject(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        CheckTypeListAdapter adapter = new CheckTypeListAdapter(getActivity());

        // These two entries come first in every list. getItemViewType decides from each entry's id
        // and child flag which row type it renders as.
        List<CheckType> checkTypes = new ArrayList<>();
        CheckType addOption = new CheckType(-1, 0, "其他", true);
        CheckType editOption = new CheckType(0, -1, "请输入标题", false);
        checkTypes.add(addOption);
        checkTypes.add(editOption);
        adapter.addAll(checkTypes);

        // Only pediatrics and obstetrics add their own types; any other subject leaves just the
        // two leading entries.
        SubjectEnum subject = SubjectEnum.fromCode(getArguments().getInt("subject"));
        switch (subject) {
            case Pediatrics:
                adapter.addAll(CheckTypesConstant.getPediatricCheckTypes());
                break;
            case Obstetrics:
                adapter.addAll(CheckTypesConstant.getPregnancyCheckTypes());
                break;
        }


        rvCheckType.setAdapter(adapter);
        rvCheckType.setLayoutManager(layoutManager);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        rvCheckType.setHasFixedSize(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The save item is how a typed custom title gets submitted, because typing alone never
        // finishes the screen. With nothing selected it shows a message and the screen stays open.
        MenuItem completeItem = menu.add(R.string.menu_save);
        completeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        completeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (selectedCheckType != null) {
                    returnSelectedResult();
                } else {
                    UIUtils.showMessage(getActivity(), "", "必须选择一种类型才能保存");
                }
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sends the selection's id and name back as the extras "check_type_id" and "check_type_name"
     * with RESULT_OK, then closes the activity. A typed title arrives with id 0. selectedCheckType
     * must be non-null when this is called.
     */
    private void returnSelectedResult() {
        Intent intent = new Intent();
        intent.putExtra("check_type_id", selectedCheckType.getId());
        intent.putExtra("check_type_name", selectedCheckType.getName());

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Adapter over the combined entry list. It is also passed to the plain item holders as the
     * listener that receives their selections.
     */
    public class CheckTypeListAdapter extends RsCompatBaseAdapter implements CheckTypeItemVH.OnCheckTypeSelectedListener {
        private LayoutInflater inflater;

        public CheckTypeListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCheckTypeVH(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCheckType((CheckTypeVH) holder, position);
        }


        /**
         * Maps the view types from getItemViewType to layouts. Type 1 builds a category header,
         * type 2 the text-entry row, and any other value a selectable item that reports taps back
         * to this adapter.
         */
        public CheckTypeVH createCheckTypeVH(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.item_category_of_checktype_list, parent, false);
                CheckTypeCategoryVH vh = new CheckTypeCategoryVH(view);
                return vh;
            } else if (viewType == 2) {
                View view = inflater.inflate(R.layout.item_of_edittype_list, parent, false);
                EditTypeItemVH vh = new EditTypeItemVH(view, this);
                return vh;
            } else {
                View view = inflater.inflate(R.layout.item_of_checktype_list, parent, false);
                CheckTypeItemVH vh = new CheckTypeItemVH(view, this);
                return vh;
            }
        }

        public void bindCheckType(CheckTypeVH vh, int position) {
            // Each holder receives the current selection's id, or -1 when nothing is selected.
            int typeId = selectedCheckType == null? -1: selectedCheckType.getId();
            vh.bind((CheckType) getItems().get(position), typeId);
        }

        @Override
        public int getItemViewType(int position) {
            // An id of 0 always gives the edit row (2), even if the entry has children. Otherwise
            // an entry with children is a header (1) and every other entry a plain item (0). For
            // example, an entry with id 5 and no children gives 0.
            int viewType = ((CheckType) getItems().get(position)).getId() == 0 ? 2 :((CheckType) getItems().get(position)).isHasChildren() ? 1: 0;
            return viewType;
        }

        @Override
        public void onCheckTypeSelected(CheckType checkType) {
            // notifyDataSetChanged rebinds every row, so the new selected id reaches all holders.
            selectedCheckType = checkType;
            notifyDataSetChanged();

            // Picking a list item ends the screen immediately; a null selection only refreshes the
            // rows.
            if (selectedCheckType != null) {
                returnSelectedResult();
            }
        }
    }

    /**
     * Header row that only shows the entry's name. It gets no listener, so tapping it selects
     * nothing.
     */
    public class CheckTypeCategoryVH extends CheckTypeVH {


        @InjectView(R.id.tv_check_type_category)
        TextView tvSubjectName;

        public CheckTypeCategoryVH(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bind(CheckType data, int selectedId) {
            tvSubjectName.setText(data.getName());
        }
    }

    /**
     * Text-entry row whose typing updates the shared selection directly. bind sets nothing, so
     * rebinding after notifyDataSetChanged leaves the typed text as it is.
     */
    public class EditTypeItemVH extends CheckTypeVH implements TextWatcher {
        @InjectView(R.id.et_check_other)
        EditText editText;

        public EditTypeItemVH(View itemView, CheckTypeListAdapter adapter) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            editText.addTextChangedListener(this);

        }

        @Override
        public void bind(CheckType data, int selectedId) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Clearing the field drops any selection, including one picked from the list, so
            // pressing save then shows the message instead.
            if (s.length() == 0) {
                selectedCheckType = null;
                return;
            }
            if (selectedCheckType == null) {
                selectedCheckType = new CheckType();
            }
            // The current selection becomes a custom entry with id 0 and the typed text, even if a
            // list item was picked earlier. Empty text clears the selection.
            selectedCheckType.setId(0);
            selectedCheckType.setName(s.toString());
        }
    }
}
