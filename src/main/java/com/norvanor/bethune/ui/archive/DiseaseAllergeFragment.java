/*
 * Shows a checkable list of diseases or allergens and reports every change to the selection, the
 * remark and the free-text "other" entries to the host Activity through
 * DiseaseInfoChangedListener. newInstance packs comma-separated ids, a treekind, a remark and the
 * other texts into arguments, and onCreate parses them. onViewCreated then builds a
 * DiseaseListAdapter over one of two static lists, and the adapter picks one of five row holders
 * from each entry's id. The row holders call back into the adapter, which updates the fragment's
 * selectedIds, remark and cached other texts; notifySelectionChanged then sends the new id string
 * and rebinds every row. Picking the "none" entry clears all other picks, the remark and the
 * allergy other text.
 */
package com.norvanor.bethune.ui.archive;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsCompatBaseAdapter;
import com.norvanor.bethune.common.constant.DiseaseTreekind;
import com.norvanor.bethune.data.vo.Disease;
import com.norvanor.bethune.ui.base.MVPBaseFragmentAdapter;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiseaseAllergeFragment extends MVPBaseFragmentAdapter {

    /**
     * Used for every treekind other than ALLERGY: the general disease set that DiseaseFragment
     * lists, "无" first. Those lists get no free-text "other" rows, so a remark row is added at the
     * end.
     */
    private static final List<Disease> diseases = new ArrayList<>();

    /**
     * Entries with id -1 are group titles, entries with id -2 are free-text rows, and entries with
     * a positive id are checkable. Index 0, Disease(100, "无"), is the entry that getAllergyNoneId
     * reads.
     */
    private static final List<Disease> allergyDiseases = new ArrayList<>();

    static {
        // Copies the entries that exist when this class loads, so entries added to
        // DiseaseFragment.diseaseList later do not appear here.
        diseases.addAll(DiseaseFragment.diseaseList);
        allergyDiseases.add(new Disease(100, "无"));
        allergyDiseases.add(new Disease(-1, "食物过敏"));
        allergyDiseases.add(new Disease(111, "柑橘类水果"));
        allergyDiseases.add(new Disease(112, "鸡蛋"));
        allergyDiseases.add(new Disease(113, "鱼及贝壳类"));
        allergyDiseases.add(new Disease(114, "碘"));
        allergyDiseases.add(new Disease(115, "牛奶"));
        allergyDiseases.add(new Disease(116, "带壳果仁"));
        allergyDiseases.add(new Disease(-1, "药物过敏"));
        allergyDiseases.add(new Disease(141, "镇静麻醉剂"));
        allergyDiseases.add(new Disease(142, "普鲁卡因"));
        allergyDiseases.add(new Disease(143, "细胞色素c"));
        allergyDiseases.add(new Disease(144, "含碘造影剂"));
        allergyDiseases.add(new Disease(145, "青霉素"));
        allergyDiseases.add(new Disease(146, "磺胺类"));
        allergyDiseases.add(new Disease(147, "链霉素"));
        allergyDiseases.add(new Disease(148, "破伤风抗毒素"));
        allergyDiseases.add(new Disease(149, "头孢类"));
        allergyDiseases.add(new Disease(-2, "其他药物"));
        allergyDiseases.add(new Disease(-1, "接触物过敏"));
        allergyDiseases.add(new Disease(181, "动物毛发"));
        allergyDiseases.add(new Disease(182, "花粉"));
        allergyDiseases.add(new Disease(183, "室内灰尘"));
        allergyDiseases.add(new Disease(-1, "其他"));
        allergyDiseases.add(new Disease(-2, "其他过敏源"));
    }

    /**
     * The id of the disease "none" entry.
     */
    public static int getFirstDiseaseId() {
        // Throws IndexOutOfBoundsException if DiseaseFragment.diseaseList was empty at class load.
        return diseases.get(0).getId();
    }

    public static int getAllergyNoneId() {
        // Reads index 0 of allergyDiseases, so this returns 100. toggleSelection uses 100 as the
        // "none" id for every treekind.
        return allergyDiseases.get(0).getId();
    }

    private static int checkedCount;

    private static final String pageName = DiseaseAllergeFragment.class.getSimpleName();
    /**
     * With the simple class name as prefix, this key is "DiseaseAllergeFragment.key_ids".
     */
    public static final String KEY_IDS = pageName + ".key_ids";
    /**
     * newInstance puts nothing under this key, so diseaseType reads as 0 unless the arguments come
     * from elsewhere.
     */
    public static final String KEY_DISEASE_KEYTYPE = pageName + ".key_disease_keytype";
    public static final String KEY_DISEASE_REMARK = pageName + ".key_disease_remark";
    public static final String KEY_DISEASE_TREEKIND = pageName + ".key_DiseaseTreekind";
    public static final String KEY_DISEASE_OTHERS = pageName + ".key_Disease_others";

    private int diseaseType;
    private String remark;
    private ArrayList<String> otherItems;
    // typed "other" texts, held here so that whichever holder a row is bound to shows them
    private String allergyText;
    private String medicineText;
    private DiseaseTreekind treekind;
    private Set<Integer> selectedIds = new HashSet<>();
    private DiseaseInfoChangedListener listener;

    @InjectView(R.id.rv_disease_list)
    RecyclerView rvDiseaseList;

    private DiseaseListAdapter adapter;

    /**
     * ids is comma-separated, for example "100,111". In others, index 0 prefills the medicine text
     * and index 1 prefills the allergy text. treekind must not be null, because getValue is called
     * on it.
     */
    public static Fragment newInstance(String ids, DiseaseTreekind treekind, String remark,
                                       ArrayList<String> others) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IDS, ids);
        bundle.putString(KEY_DISEASE_REMARK, remark);
        bundle.putInt(KEY_DISEASE_TREEKIND, treekind.getValue());
        bundle.putStringArrayList(KEY_DISEASE_OTHERS, others);
        Fragment f = new DiseaseAllergeFragment();
        f.setArguments(bundle);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            final String ids = bundle.getString(KEY_IDS);
            if (!StringUtils.isEmpty(ids)) {
                // "100, 111" yields {100, 111} because each part is trimmed. An empty or
                // non-numeric part, as in "1,,2", makes Integer.valueOf throw
                // NumberFormatException.
                for (String id : ids.split(",")) {
                    id = id.trim();
                    selectedIds.add(Integer.valueOf(id));
                }
            }
            // Bundle.getInt returns 0 when the key is absent.
            this.diseaseType = bundle.getInt(KEY_DISEASE_KEYTYPE);
            this.remark = bundle.getString(KEY_DISEASE_REMARK);
            this.otherItems = bundle.getStringArrayList(KEY_DISEASE_OTHERS);
            // A missing treekind is read as -1 before fromValue maps it; onViewCreated checks the
            // result against UNKNOWN.
            this.treekind = DiseaseTreekind.fromValue(bundle.getInt(KEY_DISEASE_TREEKIND, -1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onPageStart is paired with an onPageEnd in onPause, under the same page name.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_disease, container, false);
        // rvDiseaseList must be bound here, because onViewCreated runs after this and
        // setupRecyclerView uses the field.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For an unknown treekind no adapter is built, so the list stays empty and adapter stays
        // null.
        if (treekind == DiseaseTreekind.UNKNOWN) { // 类型未知
            UIUtils.showToast(getActivity(), "未获取到疾病数据");
        } else {
            setupRecyclerView();
        }
    }


    private void setupRecyclerView() {
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // 垂直显示
        rvDiseaseList.setLayoutManager(manager);
        // Only the allergy list receives otherItems. Every other treekind leaves otherItems null
        // in the adapter, which adds a remark row after the last entry. An allergy fragment
        // created with null others gets that remark row as well.
        switch (this.treekind) {
            case ALLERGY:
                this.adapter = new DiseaseListAdapter(getActivity(), allergyDiseases, remark,
                        otherItems);
                break;
            default:
                this.adapter = new DiseaseListAdapter(getActivity(), diseases, remark);
                break;
        }
        rvDiseaseList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing fast here means listener is set for as long as the fragment is attached.
        if (activity instanceof DiseaseInfoChangedListener) {
            this.listener = (DiseaseInfoChangedListener) activity;
        } else {
            throw new RuntimeException("Activity must implement DiseaseInfoChangedListener to" +
                    " save data");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls rvDiseaseList so the fragment keeps no reference to the destroyed view.
        ButterKnife.reset(this);
    }


    /**
     * Joins selectedIds with commas and drops the trailing comma: {100, 111} becomes "100,111" in
     * HashSet iteration order, and an empty set sends "".
     */
    private void notifySelectionChanged() {
        if (listener != null) {
            final StringBuilder builder = new StringBuilder();
            for (Integer val : selectedIds) {
                builder.append(val).append(",");
            }
            String ids = "";
            if (builder.length() > 0) {
                ids = builder.substring(0, builder.length() - 1);
                // 去掉最后一个逗号
            }
            listener.onDiseaseIdsChanged(ids, treekind);
            // Rebinding every row is how cleared picks, a cleared remark and cleared other texts
            // reach rows that are already on screen.
            this.adapter.notifyDataSetChanged();
        } // end of if;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //  主接口
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * 疾病数据变化的监听器Activity应该完全实现此接口
     */
    public interface DiseaseInfoChangedListener {

        // 疾病资料文字改变
        public void onDiseaseRemarkChanged(String text, DiseaseTreekind treekind);

        // 疾病资料Id改变
        public void onDiseaseIdsChanged(String ids, DiseaseTreekind treekind);

        /**
         * existDiseases says which free-text row changed: MEDICINE or ALLERGY_OTHER.
         */
        void onDiseaseOtherChanged(String text,DiseaseOtherKind existDiseases);
    }

    public interface onTextOtherChangedListener {
        void onOtherTextChanged(CharSequence s,DiseaseOtherKind existDiseases);

    }
    /**
     * 疾病列表的Adapter
     */
    private class DiseaseListAdapter	extends RsCompatBaseAdapter<Disease, RecyclerView.ViewHolder> implements DiseaseRemarkViewHolder.onTextChangedListener, DiseaseViewHolder.OnClickListener, onTextOtherChangedListener {

        private LayoutInflater inflater;
        /**
         * Kept here so that a remark row bound again after recycling or a rebind shows the latest
         * text; onRemarkChanged updates it.
         */
        private String remark;
        private ArrayList<String> otherItems;

        /**
         * Items are added once at construction, and the list is not changed afterwards.
         */
        public DiseaseListAdapter(@NonNull Context context, List<Disease> diseases, String remark) {
            this.inflater = LayoutInflater.from(context);
            addAll(diseases);
            this.remark = remark;
        }

        public DiseaseListAdapter(@NonNull Context context, List<Disease> diseases, String remark,
                                  ArrayList<String> otherItems) {
            this(context, diseases, remark);
            this.otherItems = otherItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // View types come from getItemViewType: 1 is the remark row, 2 a group title, 3 a
            // free-text other row, 4 a divider, and anything else a checkable disease row.
            switch (viewType) {
                case 1:
                    View v1 = inflater.inflate(R.layout.item_of_disease_remark, parent, false);
                    final DiseaseRemarkViewHolder vh = new DiseaseRemarkViewHolder(v1, this);
                    holder = vh;
                    break;
                // end of case 1
                case 2:
                    View v2 = inflater.inflate(R.layout.item_of_disease_group_title, parent, false);
                    final DiseaseTitleViewHolder vh2 = new DiseaseTitleViewHolder(v2, this);
                    holder = vh2;
                    break;
                // end of case 2
                case 3:
                    View v3 = inflater.inflate(R.layout.item_of_other_item, parent, false);
                    final DiseaseOtherViewHolder vh3 = new DiseaseOtherViewHolder(v3, this);
                    holder = vh3;
                    break;
                // end of case 3
                case 4:
                    View v4 = inflater.inflate(R.layout.item_of_disease_group_divide, parent, false);
                    final DiseaseDivideViewHolder vh4 = new DiseaseDivideViewHolder(v4, this);
                    holder = vh4;
                    break;
                // end of case 4
                default:
                    View v = inflater.inflate(R.layout.item_of_disease_list, parent, false);
                    final DiseaseViewHolder vhDisease = new DiseaseViewHolder(v, this);
                    holder = vhDisease;
                    break;
                // end of default
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The remark branch is the only one that does not read an item, because its position
            // is one past the end of the list.
            if (holder instanceof DiseaseViewHolder) {
                DiseaseViewHolder vh = (DiseaseViewHolder) holder;
                final boolean checked = selectedIds != null && selectedIds.contains(
                        getItems().get(position).getId());
                vh.bind(getItems().get(position), checked);
            } else if (holder instanceof DiseaseRemarkViewHolder) {
                ((DiseaseRemarkViewHolder) holder).setRemark(remark);
            } else if (holder instanceof DiseaseTitleViewHolder) {
                ((DiseaseTitleViewHolder) holder).bind(getItems().get(position));
            }else if (holder instanceof DiseaseDivideViewHolder) {
                ((DiseaseDivideViewHolder) holder).bind(getItems().get(position));
            }else if (holder instanceof DiseaseOtherViewHolder) {
                ((DiseaseOtherViewHolder) holder).bind(getItems().get(position),otherItems);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The remark check runs first because position getItemCount() - 1 has no item behind
            // it. For example, with 10 diseases and no otherItems, position 10 gives 1, and
            // positions 0 to 9 are mapped by id: -1 gives 2, -2 gives 3, -3 gives 4, and any other
            // id gives 0.
            return (!hasOtherItems() && position == getItemCount() - 1) ? 1 :
                    getItem(position).getId() == -1 ? 2 : getItem(position).getId() == -2 ? 3 :
                            getItem(position).getId() == -3 ? 4 : 0;
        }

        /**
         * Tests only for null, so an empty list still counts as present and suppresses the remark
         * row.
         */
        private boolean hasOtherItems() {
            return otherItems != null;
        }

        @Override
        public int getItemCount() {
            // 如果默认有otherItems的话,就不特别显示自由的remark部分
            return hasOtherItems() ? super.getItemCount() : super.getItemCount() + 1;
        }

        @Override
        public void onItemSelected(int val) {
            // Exclusivity is applied first, then val is toggled. With {111, 112} selected, tapping
            // 100 clears the set and then adds 100, giving {100}. With {100} selected, tapping 111
            // clears the set, giving {111}. With {100} selected, tapping 100 leaves the set alone
            // and then removes 100, giving {}.
            toggleSelection(val, getAllergyNoneId());
            if (selectedIds.contains(val)) {
                selectedIds.remove(val);
            } else {
                selectedIds.add(val);
            }
            notifySelectionChanged();
        }

        private void toggleSelection(int val, int i) {
            // i is the "none" id passed in by onItemSelected.
            if (selectedIds.contains(i)) { // 已选中"无"
                if (val != i) {
                    // selecting another item clears the current selection, including "无"
                    selectedIds.clear();
                }
            } else if (val == i && !selectedIds.contains(i)) { // 新选中"无"
                selectedIds.clear();
                // 同时清空其他过敏源和备注
                if (i == getAllergyNoneId()) {
                    notifyAllergyOther();
                }
                // Calling onRemarkChanged("") here reports the empty remark and caches it, so the
                // rebind in notifySelectionChanged clears the remark field through setRemark.
                if (!StringUtils.isEmpty(remark)) {
                    onRemarkChanged("");
                }
            }
        }

        private void notifyAllergyOther() {
            // Calls listener without a null check, so this relies on onAttach having set it.
            listener.onDiseaseOtherChanged("", DiseaseOtherKind.ALLERGY_OTHER);
        }


        @Override
        public void onRemarkChanged(CharSequence s) {
            if (listener != null) {
                listener.onDiseaseRemarkChanged(s.toString(), treekind);
                this.remark = s.toString();
            }
        }

        @Override
        public void onOtherTextChanged(CharSequence s,DiseaseOtherKind existDiseases) {
            // kind stays null until the holder's first bind, so text changes before that are not
            // forwarded.
            if (listener != null && existDiseases != null) {
                listener.onDiseaseOtherChanged(s.toString(),existDiseases);
            }
        }

    }// end of adapter



    /**
     * Others item based on allergy or medicine
     */
    private class DiseaseOtherViewHolder extends RecyclerView.ViewHolder implements TextWatcher{
        TextView title;
        EditText editText;
        DiseaseOtherKind kind;
        private onTextOtherChangedListener listener;

        public DiseaseOtherViewHolder(View itemView, onTextOtherChangedListener listener) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            editText = (EditText) itemView.findViewById(R.id.et_disease_other);
            // The watcher is attached before bind runs, so the setText calls in bind also fire
            // onTextChanged. That reports the prefilled text to the host and fills the cache.
            editText.addTextChangedListener(this);
            this.listener = listener;
        }

        /**
         * items is read only while the cached text for that kind is still null. The setText below
         * fills the cache, so after the first bind the cache always wins.
         */
        public void bind(Disease disease,ArrayList<String> items) {
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Rejects whitespace typed or pasted at the start of the field, so the text
                    // cannot begin with blanks; for example, a space typed into an empty field is
                    // dropped.
                    if (dstart == 0 && source.toString().trim().equals("")) {
                        return "";
                    } // end of if;
                    return source;
                }// end of filter
            };
            if (disease != null) {
                title.setText(disease.getName());

                // With "none" selected, both caches become "", so the free-text rows show empty on
                // the next bind.
                if(selectedIds.contains(getAllergyNoneId())){
                    allergyText = "";
                    medicineText = "";
                }
                // 药物
                if(disease.getName().contains("药物")){
                    kind = DiseaseOtherKind.MEDICINE;
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), filter});
                    // The text typed before wins. Otherwise the first of otherItems is
                    // used, or "" when the list is empty.
                    editText.setText(medicineText != null ? medicineText : items.size() > 0 ? items.get(0) : "");
                } else { // 过敏源
                    // Setting the hint and the minimum height in this branch only applies them to
                    // allergy rows.
                    kind = DiseaseOtherKind.ALLERGY_OTHER;
                    editText.setHint("请填写其他未列出的过敏源");
                    editText.setMinHeight(200);
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(400), filter});
                    // With items ["A", "B"] and no cached text, the allergy row shows "B" and the
                    // medicine row shows "A". With items ["A"], the allergy row shows "".
                    editText.setText(allergyText != null ? allergyText : items.size() > 1 ? items.get(1) : "");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Caching depends on the listener being present. The adapter always passes itself, so
            // in practice every change is cached.
            if(listener != null) {
                listener.onOtherTextChanged(s,kind);
                if (kind == DiseaseOtherKind.ALLERGY_OTHER) {
                    allergyText = s.toString();
                } else {
                    medicineText = s.toString();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    ////////////////////////////////////////////////////////////////////////////////
    //  次要的Holder & 接口
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Remark input item
     */
    public static class DiseaseRemarkViewHolder extends RecyclerView.ViewHolder implements
            TextWatcher {
        /**
         * Same rule as the other-row filter: whitespace inserted at position 0 is dropped, so the
         * remark never starts blank.
         */
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (dstart == 0 && source.toString().trim().equals("")) {
                    return "";
                } // end of if;
                return source;
            }// end of filter
        };
        EditText editText;

        public interface onTextChangedListener {
            void onRemarkChanged(CharSequence s);
        }

        private onTextChangedListener listener;

        /**
         * A null listener throws, which guarantees every remark edit reaches the adapter.
         */
        public DiseaseRemarkViewHolder(View itemView, onTextChangedListener listener) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.et_disease_remark);
            if (listener != null) {
                this.listener = listener;
                editText.addTextChangedListener(this);
                editText.setFilters(new InputFilter[]{filter});
            } else {
                throw new RuntimeException("Adapter must implement onTextChangedListener of this " +
                        "class to watch text changing");
            }
        }

        /**
         * An empty or null remark leaves an empty field as it is, and clears a filled one (as
         * picking "无" does).
         */
        public void setRemark(String remark) {
            if (!StringUtils.isEmpty(remark) || editText.length() > 0) {
                this.editText.setText(remark);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on programmatic setText too, so setRemark("") reports an empty remark back to
            // the adapter.
            if (listener != null) {
                listener.onRemarkChanged(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }



    /**
     * Divider item
     */
    private class DiseaseDivideViewHolder extends RecyclerView.ViewHolder {
        /**
         * The adapter argument is not stored; divider rows carry no data.
         */
        public DiseaseDivideViewHolder(View itemView, DiseaseListAdapter adapter) {
            super(itemView);
        }

        public void bind(Disease disease) {
        }
    }

    /**
     * Group title item
     */
    private class DiseaseTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        /**
         * The adapter argument is not stored; a title row only shows the entry's name.
         */
        public DiseaseTitleViewHolder(View itemView, DiseaseListAdapter adapter) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        public void bind(Disease disease) {
            if (disease != null) {
                title.setText(disease.getName());
            }
        }
    }

    /**
     * disease item
     */
    public static class DiseaseViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {
        /**
         * Filled from the row view by the generated injector when the constructor calls
         * ButterKnife.inject.
         */
        @InjectView(R.id.tv_disease_name)
        TextView tvName;

        @InjectView(R.id.cb_disease)
        CheckBox cbDisease;

        Disease disease;

        public interface OnClickListener {
            void onItemSelected(int val);
        }

        OnClickListener listener;

        public DiseaseViewHolder(View itemView, OnClickListener listener) {
            super(itemView);
            // Must run before bind, because bind writes to tvName and cbDisease.
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        /**
         * The holder keeps disease so that onClick can report its id. A null disease leaves the
         * previous row's data and checkbox in place.
         */
        public void bind(Disease disease, boolean isChecked) {
            if (disease != null) {
                this.tvName.setText(disease.getName());
                this.cbDisease.setChecked(isChecked);
                if (isChecked) {
                    checkedCount++;
                }
                this.disease = disease;
            }
        }

        @Override
        public void onClick(View v) {
            // The listener runs first. It updates selectedIds and requests a rebind of every row,
            // which sets each checkbox from selectedIds on the next layout. The flip below only
            // gives feedback in the meantime, and both branches flip the same way.
            if (listener != null && disease != null) {
                listener.onItemSelected(disease.getId());
                if (cbDisease.isChecked()) {
                    cbDisease.setChecked(!cbDisease.isChecked());
                    checkedCount--;
                } else {
                    cbDisease.setChecked(!cbDisease.isChecked());
                    checkedCount++;
                }
            }
        }

    }
}
