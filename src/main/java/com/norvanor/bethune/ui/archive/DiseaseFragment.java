/*
 * Shows a selectable list of diseases or of allergies, built from two static lists filled at class
 * load, and reports every change to the host activity. newInstance packs the preselected ids,
 * remark, free texts and kind into arguments, onCreate unpacks them, and onViewCreated builds a
 * DiseaseListAdapter over the list that matches the kind. Each row's type comes from sentinel ids;
 * holders call back into the adapter. The adapter keeps the shared selectedIds set and forwards
 * ids, remark and typed texts to the DiseaseInfoChangedListener that onAttach demands of the
 * activity. A "none" entry and typed text exclude each other.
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

/**
 * A fragment showing either the disease list or the allergy list, chosen by the tree kind in its
 * arguments.
 */
public class DiseaseFragment extends MVPBaseFragmentAdapter {
    /**
     * Filled by ButterKnife.inject in onCreateView and nulled by reset in onDestroyView, so it is
     * only usable while the view exists.
     */
    @InjectView(R.id.rv_disease_list)
    RecyclerView rvDiseaseList;

    /**
     * Ids of the ticked entries, shared by all rows. It starts from the comma-separated ids
     * argument and is reported in HashSet iteration order, not in click order.
     */
    private Set<Integer> selectedIds = new HashSet<>();
    private static int selectedCount = 0;
    private String remark;
    /**
     * Row order follows insertion order. getNoneDiseaseId reads index 0, so the "none" entry with
     * id 0 must stay first. Id -3 marks a divider row.
     */
    static final List<Disease> diseaseList = new ArrayList<>();
    /**
     * Id -1 marks a group title and id -2 a free-text input. Index 0, id 100, is the allergy
     * "none" entry read by getNoneAllergyId.
     */
    private static final List<Disease> allergyList = new ArrayList<>();
    private int type;
    private DiseaseListAdapter adapter;
    private DiseaseInfoChangedListener listener;
    private DiseaseTreekind treekind;
    private static final String pageName = DiseaseFragment.class.getSimpleName();
    /**
     * Argument keys are prefixed with the class simple name. The person id is the exception and
     * uses the plain key "PERSON_ID".
     */
    public static final String keyIds = pageName + ".key_ids";
    public static final String keyType = pageName + ".key_disease_keytype";
    public static final String keyRemark = pageName + ".key_disease_remark";
    public static final String keyTreekind = pageName + ".key_DiseaseTreekind";
    public static final String keyOthers = pageName + ".key_Disease_others";

    /**
     * Initial free texts for the allergy list: index 0 fills the medicine input and index 1 fills
     * the other-allergen input. A non-null value also removes the remark row.
     */
    private ArrayList<String> others;
    // typed "other" texts, held here so that whichever holder a row is bound to shows them
    private String medicineText;
    private String allergyText;
    static {
        diseaseList.add(new Disease(0, "无"));
        diseaseList.add(new Disease(-3,""));
        diseaseList.add(new Disease(1, "高血压"));
        diseaseList.add(new Disease(2, "1型糖尿病"));
        diseaseList.add(new Disease(3, "2型糖尿病"));
        diseaseList.add(new Disease(4, "乙肝"));
        diseaseList.add(new Disease(5, "贫血"));
        diseaseList.add(new Disease(6, "肾病"));
        diseaseList.add(new Disease(7, "甲亢"));
        diseaseList.add(new Disease(8, "抑郁症"));
        diseaseList.add(new Disease(9, "肺结核"));
        diseaseList.add(new Disease(10, "恶性肿瘤"));
        diseaseList.add(new Disease(11, "心脏病"));

        allergyList.add(new Disease(100, "无"));
        allergyList.add(new Disease(-1,"食物过敏"));
        allergyList.add(new Disease(111, "柑橘类水果"));
        allergyList.add(new Disease(112, "鸡蛋"));
        allergyList.add(new Disease(113, "鱼及贝壳类"));
        allergyList.add(new Disease(114, "碘"));
        allergyList.add(new Disease(115, "牛奶"));
        allergyList.add(new Disease(116, "带壳果仁"));

        allergyList.add(new Disease(-1,"药物过敏"));
        allergyList.add(new Disease(141, "镇静麻醉剂"));
        allergyList.add(new Disease(142, "普鲁卡因"));
        allergyList.add(new Disease(143, "细胞色素c"));
        allergyList.add(new Disease(144, "含碘造影剂"));
        allergyList.add(new Disease(145, "青霉素"));
        allergyList.add(new Disease(146, "磺胺类"));
        allergyList.add(new Disease(147, "链霉素"));
        allergyList.add(new Disease(148, "破伤风抗毒素"));
        allergyList.add(new Disease(149, "头孢类"));
        allergyList.add(new Disease(-2,"其他药物"));


        allergyList.add(new Disease(-1,"接触物过敏"));
        allergyList.add(new Disease(181, "动物毛发"));
        allergyList.add(new Disease(182, "花粉"));
        allergyList.add(new Disease(183, "室内灰尘"));
        allergyList.add(new Disease(-1,"其他"));
        allergyList.add(new Disease(-2,"其他过敏源"));
    }

    private long personId = 0;
    /**
     * treekind must be non-null, since its int value is stored. ids is the comma-separated string
     * that onCreate parses back into selectedIds.
     */
    public static Fragment newInstance(String ids, DiseaseTreekind treekind, String remark,
                                       ArrayList<String> others,int type,long personId) {
        Bundle bundle = new Bundle();
        bundle.putString(keyIds, ids);
        bundle.putString(keyRemark, remark);
        bundle.putInt(keyTreekind, treekind.getValue());
        bundle.putStringArrayList(keyOthers, others);
        bundle.putInt(keyType,type);
        bundle.putLong("PERSON_ID",personId);
        Fragment fragment = new DiseaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns 0, the id of the first diseaseList entry. A click on that id clears every other
     * choice.
     */
    public static int getNoneDiseaseId(){
        return diseaseList.get(0).getId();
    }
    /**
     * Returns 100, the id of the first allergyList entry.
     */
    public static int getNoneAllergyId(){
        return allergyList.get(0).getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String idsString = bundle.getString(keyIds);
            if (!StringUtils.isEmpty(idsString)) {
                // split drops trailing empty strings, so "3,5," yields two tokens. Each token is
                // trimmed, so "3, 5" also parses.
                String[] ids = idsString.split(",");
                for (String id : ids) {
                    String idTmp = id.trim();
                    // A token that is not an integer, such as the empty token in "3,,5", throws
                    // NumberFormatException.
                    selectedIds.add(Integer.valueOf(idTmp));
                }
            }
            type = bundle.getInt(keyType);
            remark = bundle.getString(keyRemark);
            others = bundle.getStringArrayList(keyOthers);
            // A missing treekind argument falls back to -1 before fromValue maps it.
            treekind = DiseaseTreekind.fromValue(bundle.getInt(keyTreekind, -1));
            personId = bundle.getLong("PERSON_ID");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the tracked page time
        // covers only the resumed period.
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
        View v = inflater.inflate(R.layout.fragment_disease, container, false);
        // Binds rvDiseaseList before onViewCreated reaches setupList.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For an UNKNOWN kind the list gets no adapter and only a message is shown.
        if (treekind == DiseaseTreekind.UNKNOWN) {
            UIUtils.showMessage(getActivity(), "未获取到疾病数据");
        } else {
            setupList();
        }
    }

    /**
     * Adds no rows of its own. The adapter lays out the static list plus, when others is null, one
     * trailing remark row.
     */
    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDiseaseList.setLayoutManager(layoutManager);

        switch (treekind) {
            case ALLERGY:
                // Only the allergy list receives others, which turns its last row into data rather
                // than a remark input.
                adapter = new DiseaseListAdapter(getActivity(), allergyList, remark,others);
                break;
            default:
                // Every kind other than ALLERGY uses the disease list without others, so a remark
                // row is appended.
                adapter = new DiseaseListAdapter(getActivity(), diseaseList, remark);
                break;
        }
        rvDiseaseList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The throw guarantees that listener is set for any attached fragment. The null checks
     * elsewhere only cover calls made before attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DiseaseInfoChangedListener) {
            listener = (DiseaseInfoChangedListener) activity;
        } else {
            throw new RuntimeException("Activity must implement DiseaseInfoChangedListener to save data");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls rvDiseaseList. Adapter callbacks that read it after this point would fail.
        ButterKnife.reset(this);
    }

    /**
     * The host receives the selected ids as a comma string, typed free text per kind, and the
     * remark. Each callback carries the kind so one host can serve both lists.
     */
    public interface DiseaseInfoChangedListener {
        void onTreekindChanged(String ids, DiseaseTreekind treekind);

        void onOtherChanged(String s, DiseaseOtherKind kind);

        void onRemarkChanged(String s, DiseaseTreekind treekind);
    }

    /**
     * Joins selectedIds with commas and drops the trailing one. For example, {3, 5} builds "3,5,"
     * and sends "3,5"; an empty set sends "".
     */
    private void notifySelectionChanged() {
        if (listener != null) {
            StringBuilder builder = new StringBuilder();
            for (Integer id: selectedIds) {
                builder.append(id).append(",");
            }
            String result = builder.length() > 0 ? builder.substring(0 ,builder.length() - 1) : "";
            listener.onTreekindChanged(result, treekind);
            // Rebinding every row resets each checkbox from selectedIds and lets the remark and
            // other-text rows redraw from the stored texts.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over one static list, acting as the callback for all of its row holders. Its remark
     * and others fields are the copies it binds, separate from the fragment's own fields.
     */
    private class DiseaseListAdapter extends RsCompatBaseAdapter<Disease, RecyclerView.ViewHolder>
            implements DiseaseRemarkViewHolder.onTextChangedListener,
            DiseaseFragment.DiseaseViewHolder.OnClickListener,onTextOtherChangedListener {
        private LayoutInflater inflater;
        private String remark;
        private ArrayList<String> others;

        /**
         * Used for the disease list. others stays null, so getItemCount adds the remark row.
         */
        public DiseaseListAdapter(@NonNull Context context, List<Disease> data, String remark) {
            inflater = LayoutInflater.from(context);
            addAll(data);
            this.remark = remark;
        }
        /**
         * Used for the allergy list. A null others behaves like the three-argument constructor.
         */
        public DiseaseListAdapter(@NonNull Context context, List<Disease> data, String remark,ArrayList<String> others) {
            this(context, data, remark);
            this.others = others;
        }

        /**
         * The viewType values match getItemViewType. Type 0 and any unknown value build a
         * selectable row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View view;
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.item_of_disease_remark, parent, false);
                    holder = new DiseaseRemarkViewHolder(view,this);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.item_of_disease_group_title, parent, false);
                    holder = new DiseaseTitleViewHolder(view,this);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.item_of_disease_group_divide, parent, false);
                    holder = new DiseaseDivideViewHolder(view,this);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.item_of_other_item, parent, false);
                    holder = new DiseaseOtherViewHolder(view,this);
                    break;
                case 0:
                default:
                    view = inflater.inflate(R.layout.item_of_disease_list, parent, false);
                    holder = new DiseaseViewHolder(view, this);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DiseaseViewHolder) {
                DiseaseViewHolder diseaseHolder = (DiseaseViewHolder) holder;
                boolean isChecked;
                // A row is ticked when its id is in selectedIds. For example, with ids "1,4", the
                // rows for ids 1 and 4 are checked.
                isChecked = selectedIds != null ? selectedIds.contains(getItems().get(position).getId()) : false;
                diseaseHolder.bind(getItems().get(position), isChecked);
            } else if (holder instanceof DiseaseRemarkViewHolder) {
                ((DiseaseRemarkViewHolder) holder).setRemark(remark);
            }else if (holder instanceof DiseaseTitleViewHolder){
                ((DiseaseTitleViewHolder) holder).bind(getItems().get(position));
            }
            else if (holder instanceof DiseaseDivideViewHolder){
                ((DiseaseDivideViewHolder) holder).bind(getItems().get(position));

            }
            else if (holder instanceof DiseaseOtherViewHolder){
                ((DiseaseOtherViewHolder) holder).bind(getItems().get(position),others);
            }
        }

        // 1: remark input (last row when there are no "other" inputs), 2: group title,
        // 3: "other" text input, 4: divider, 0: selectable disease item
        @Override
        public int getItemViewType(int position) {
            // For the disease list of 13 items, the count is 14 and position 13 is the remark row.
            // Position 1 has id -3 and becomes a divider. With others non-null the allergy list
            // has no remark row; its -1 rows are titles and its -2 rows are inputs.
            return !hasOthers() && position == getItemCount() - 1
                    ? 1 :
                    getItem(position).getId() == -1?2
                            :getItem(position).getId() == -2?3
                            :getItem(position).getId() ==-3?4:0;
        }

        /**
         * Decides both the extra remark row and the row type of the last position.
         */
        private boolean hasOthers() {
            return others != null;
        }

        @Override
        public int getItemCount() {
            // Adds the remark row only when there are no others.
            return hasOthers() ? super.getItemCount() : super.getItemCount() + 1;
        }

        /**
         * Both "none" ids are checked, so one handler serves either list.
         */
        @Override
        public void onItemClick(int id) {
            updateSelection(id, getNoneDiseaseId());
            updateSelection(id, getNoneAllergyId());
            // Toggles after the "none" rules have run. For example, with {0} ticked, clicking 1
            // clears the set and then adds 1, sending "1". Clicking 0 again leaves updateSelection
            // idle and removes 0, sending "".
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            } else {
                selectedIds.add(id);
            }
            notifySelectionChanged();
        }

        // The "none" item excludes every other choice: picking one clears the other
        private void updateSelection(int i, int noDisease) {
            // A "none" entry is ticked and another entry is clicked, so the set is cleared before
            // onItemClick adds the clicked id.
            if (selectedIds.contains(noDisease) && i != noDisease){
                selectedIds.clear();
            }else if (i == noDisease&& !selectedIds.contains(noDisease)){
                selectedIds.clear();
                // Only the allergy "none" wipes the free-text inputs.
                if (noDisease == getNoneAllergyId()){
                    clearOtherInputs();
                }
                // Goes through onRemarkChanged, so both the host and the stored remark become ""
                // and the following rebind empties the remark field through setRemark.
                if (!StringUtils.isEmpty(remark)){
                    onRemarkChanged("");
                }
            }
        }

        /**
         * Tells the host both free texts are now empty. The visible fields are emptied on rebind,
         * because DiseaseOtherViewHolder.bind clears the stored texts while the allergy "none" id
         * is selected.
         */
        private void clearOtherInputs() {
            listener.onOtherChanged( "", DiseaseOtherKind.MEDICINE);
            listener.onOtherChanged("", DiseaseOtherKind.ALLERGY_OTHER);
        }

        /**
         * Typing a non-empty remark drops the disease "none" selection, tells the host and
         * refreshes the "none" row (index 0), unless the list is binding rows just now.
         */
        @Override
        public void onRemarkChanged(CharSequence sequence) {
            if (listener != null) {
                listener.onRemarkChanged(sequence.toString(), treekind);
                // Stored so that a later rebind of the remark row shows the latest text, not the
                // initial argument.
                this.remark = sequence.toString();
                if (selectedIds.contains(getNoneDiseaseId()) && !"".equals(sequence.toString())){
                    selectedIds.clear();
                    listener.onTreekindChanged("", treekind);
                    // setText during binding fires this watcher. RecyclerView rejects a change
                    // notice while it computes layout, so the refresh is skipped then.
                    if (!rvDiseaseList.isComputingLayout()) {
                        notifyItemChanged(0);
                    }
                }
            }
        }

        @Override
        public void onOtherChanged(CharSequence sequence, DiseaseOtherKind otherKind) {
            // otherKind is null until the holder's first bind, and changes with a null kind are
            // dropped.
            if (listener != null && otherKind != null){
                listener.onOtherChanged(sequence.toString(), otherKind);
                // Non-empty free text drops the allergy "none" selection, as a remark does.
                if (selectedIds.contains(getNoneAllergyId()) && !"".equals(sequence.toString())){
                    selectedIds.clear();
                    listener.onTreekindChanged("", treekind);
                    // Guarded for the same reason as in onRemarkChanged: bind calls setText, which
                    // reaches this method during layout.
                    if (!rvDiseaseList.isComputingLayout()) {
                        notifyItemChanged(0);
                    }
                }
            }
        }
    }

    /**
     * One selectable row. It remembers the bound Disease so a click can report its id.
     */
    public static class DiseaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Disease disease;
        OnClickListener clickListener;

        @InjectView(R.id.tv_disease_name)
        TextView tvName;
        @InjectView(R.id.cb_disease)
        CheckBox cbDisease;


        public DiseaseViewHolder(View itemView, OnClickListener listener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
            clickListener = listener;
        }

        /**
         * A null disease leaves the row showing its previous content and keeps the old disease for
         * clicks.
         */
        public void bind(Disease disease, boolean checked) {
            if (disease != null) {
                tvName.setText(disease.getName());
                cbDisease.setChecked(checked);
                if (checked) {
                    selectedCount++;
                }
                this.disease = disease;
            }
        }

        /**
         * Reports the id first, then flips the checkbox at once. The adapter's following rebind
         * sets the final state from selectedIds.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null && disease != null) {
                clickListener.onItemClick(disease.getId());
                if (cbDisease.isChecked()) {
                    cbDisease.setChecked(cbDisease.isChecked() ? false : true);
                    selectedCount--;
                } else {
                    cbDisease.setChecked(cbDisease.isChecked() ? false : true);
                    selectedCount++;
                }
            }
        }

        /**
         * Implemented by DiseaseListAdapter, which turns the id into a selection change.
         */
        public interface OnClickListener {
            public void onItemClick(int id);
        }
    }

    /**
     * The divider layout is shown as is; bind sets nothing.
     */
    private class DiseaseDivideViewHolder extends RecyclerView.ViewHolder {



        public DiseaseDivideViewHolder(View itemView, DiseaseListAdapter diseaseListAdapter) {
            super(itemView);
        }

        public void bind(Disease disease) {

        }
    }

    /**
     * Shows the name of a -1 entry as a group heading.
     */
    private class DiseaseTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;



        public DiseaseTitleViewHolder(View itemView, DiseaseListAdapter diseaseListAdapter) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        public void bind(Disease disease) {
            if (disease != null){
                titleView.setText(disease.getName());
            }
        }
    }
    /**
     * Shows the fragment's typed text per kind, so a rebind shows what was typed rather than the
     * initial values from others. The watcher is attached in the constructor, so the setText in
     * bind is also forwarded to the host.
     */
    private class DiseaseOtherViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
        TextView titleView;
        EditText editText;
        private onTextOtherChangedListener listener;
        DiseaseOtherKind otherKind;


        public DiseaseOtherViewHolder(View itemView,onTextOtherChangedListener listener) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            editText = (EditText) itemView.findViewById(R.id.et_disease_other);
            // Attached once here, so every later setText or keystroke on this field is reported.
            editText.addTextChangedListener(this);
            this.listener = listener;
        }

        public void bind(Disease disease, ArrayList<String> others) {
            // Rejects blank input at the start of the field
            InputFilter whitespaceFilter = new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Only input inserted at the start that is blank after trimming is rejected.
                    // For example, " " typed into an empty field becomes "", while " a" is kept.
                    if (dstart == 0 && source.toString().trim().equals("")){
                        return "";
                    }
                    return source;
                }
            };
            if (disease != null){
                titleView.setText(disease.getName());
                // While the allergy "none" is selected, both stored texts are reset to "", so the
                // fields bind empty.
                if (selectedIds.contains(getNoneAllergyId())){
                    allergyText = "";
                    medicineText = "";
                }
                // A title containing 药物 selects the medicine input, with a 50-character limit. Any
                // other -2 title selects the other-allergen input.
                if (disease.getName().contains("药物")){
                    otherKind = DiseaseOtherKind.MEDICINE;
                    InputFilter[] filters = new InputFilter[2];
                    filters[0] = new InputFilter.LengthFilter(50);
                    filters[1]= whitespaceFilter;
                    editText.setFilters(filters);
                    // otherKind is set before setText, so the text change this fires is reported
                    // under the correct kind. For example, with others ["x"] and no typed text
                    // yet, the field shows "x".
                    editText.setText(medicineText != null?medicineText :others.size() > 0 ? others.get(0) :"");
                }else {
                    otherKind = DiseaseOtherKind.ALLERGY_OTHER;
                    editText.setHint("请填写其他未列出的过敏源");

                    // setMinHeight takes pixels, so the visible height varies with screen density.
                    editText.setMinHeight(200);
                    InputFilter[] filters = new InputFilter[2];
                    filters[0] = new InputFilter.LengthFilter(400);
                    filters[1] = whitespaceFilter;
                    editText.setFilters(filters);
                    // Index 1 is used only when others has at least two entries; otherwise the
                    // field shows "".
                    editText.setText(allergyText != null?allergyText:others.size() > 1 ? others.get(1) : "");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        /**
         * Forwards the change, then stores it in the fragment field for this row's kind. An
         * ALLERGY_OTHER change goes to allergyText and any other kind to medicineText.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (listener != null){
                listener.onOtherChanged(charSequence,otherKind);
                if (otherKind == DiseaseOtherKind.ALLERGY_OTHER ){
                    allergyText = charSequence.toString();
                }else {
                    medicineText = charSequence.toString();
                }
            }


        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Implemented by DiseaseListAdapter, which receives both the typed text and the kind of input
     * it came from.
     */
    public interface onTextOtherChangedListener {
        void onOtherChanged(CharSequence editable,DiseaseOtherKind kind);
    }


    /**
     * The free-text remark row, which appears only when the adapter has no others.
     */
    public static class DiseaseRemarkViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
        private onTextChangedListener listener;

        public interface onTextChangedListener {
            void onRemarkChanged(CharSequence sequence);
        }

        EditText editText;
        /**
         * Same rule as the other-text filter: blank input at the start of the field is dropped. No
         * length limit is set here.
         */
        InputFilter whitespaceFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (dstart == 0 && source.toString().trim().equals("")){
                    return "";
                }
                return source;
            }
        };

        public DiseaseRemarkViewHolder(View itemView, onTextChangedListener listener) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.et_disease_remark);
            // The watcher and filter are attached only when a listener exists. Without one,
            // construction fails.
            if (listener != null) {
                this.listener = listener;
                editText.addTextChangedListener(this);
                InputFilter[] filters = new InputFilter[1];

                filters[0] = whitespaceFilter;
                editText.setFilters(filters);
            } else {
                throw new RuntimeException("Adapter must implement onTextChangedListener of this class to watch text changing");
            }
        }

        /**
         * An empty or null remark leaves an empty field as it is, and clears a filled one (as
         * picking "none" does).
         */
        public void setRemark(String str) {
            if (! StringUtils.isEmpty(str) || editText.length() > 0) {
                editText.setText(str);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Fires for typing and for setRemark's setText alike, so the host also receives text
            // restored on rebind.
            if (listener != null) {
                listener.onRemarkChanged(charSequence);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
