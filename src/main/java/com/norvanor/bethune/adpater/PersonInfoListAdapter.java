/*
 * Shows a list of person records in a RecyclerView, one row per record with a role label, a name,
 * an info line and an avatar. Rows are inflated in createItemHolder and filled in bindItemHolder.
 * The adapter itself is the click handler of every row; bindItemHolder stores each row's
 * PersonInfo as the view tag, so onClick can pass that record to the listener registered through
 * setItemClickListener. The list given to the constructor is kept by reference, so the item count
 * and contents follow whatever the caller does to it.
 */
package com.norvanor.bethune.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class PersonInfoListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private ArrayList<PersonInfo> personInfos;
    /**
     * Null until setItemClickListener is called; clicks are ignored while it stays null.
     */
    private OnRecyclerViewItemClickListener itemClickListener = null;

    public PersonInfoListAdapter(Context ctx, ArrayList<PersonInfo> infos) {
        context = ctx;
        personInfos = infos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Every created row has its switch-user image hidden and this adapter set as its click
     * handler. Both happen once per inflated view, so recycled rows keep them.
     */
    public PersonInfoItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.person_info_item, parent, false);
        view.findViewById(R.id.img_switch_user).setVisibility(View.GONE);
        PersonInfoItemHolder holder = new PersonInfoItemHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((PersonInfoItemHolder)holder, position);
    }

    public void bindItemHolder(PersonInfoItemHolder holder, int position) {
        PersonInfo info = personInfos.get(position);
        // Maps the numeric life stage to a fixed role label. Any value other than 0, 1, 2 or 99
        // leaves the label's existing text in place.
        if (info.getLifeStage() == 0) {
            holder.userTypeView.setText("宝妈");
        } else if (info.getLifeStage() == 1) {
            holder.userTypeView.setText("宝爸");
        } else if (info.getLifeStage() == 2) {
            holder.userTypeView.setText("宝宝");
        }else if (info.getLifeStage() == 99) {
            holder.userTypeView.setText("无知");
        }

        if (StringUtils.isEmpty(info.getName())) {
            holder.nameView.setText("未命名");
        } else {
            holder.nameView.setText(info.getName());
        }

        String infoText = "";
        // Birth is multiplied by 1000 to get milliseconds, so 1,000,000,000 becomes
        // 1,000,000,000,000. Babies get a years-months-days span; everyone else gets a whole-year
        // age with a suffix.
        if (info.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
            infoText += PregnantUtils.yearsMonthsDaysSince(new Long(info.getBirth() * 1000L)) + " ";
        } else {
            String age = DateUtils.getAge(new Date(info.getBirth() * 1000L)) + "岁";
            infoText += age + " ";
        }

        // Sex 0 gives one label, and every other value gives the other.
        infoText += info.getSex() == 0 ? "男" : "女";
        infoText += " ";

        // A status other than PREPARE or PREGNANT adds nothing and leaves the trailing space. For
        // example, age 30, sex 1 and PREGNANT give "30岁 女 怀孕中".
        if (info.getStatus() == PregnantStatusEnum.PREPARE.ordinal()) {
            infoText += "备孕中";
        } else if (info.getStatus() == PregnantStatusEnum.PREGNANT.ordinal()) {
            infoText += "怀孕中";
        }
        holder.infoView.setText(infoText);
        // onClick reads this tag back, so it has to be set on every bind to match the row's
        // current record.
        holder.itemView.setTag(info);
        String imageUrl = info.getAvatar();
        ImageUtils.displayImage(holder.avatarView, imageUrl, R.drawable.avatar_default);
    }

    @Override
    public int getItemCount() {
        return personInfos.size();
    }

    @Override
    public void onClick(View view) {
        // view is the row root, whose tag bindItemHolder set to the record.
        if (itemClickListener!= null) {
            itemClickListener.onItemClick(view, (PersonInfo) view.getTag());
        }
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener listener){
        itemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, PersonInfo data);
    }

    class PersonInfoItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView infoView;
        TextView userTypeView;
        ImageView avatarView;

        public PersonInfoItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.name);
            infoView = (TextView) itemView.findViewById(R.id.info);
            userTypeView = (TextView) itemView.findViewById(R.id.user_type);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        }
    }
}
