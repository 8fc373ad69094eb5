package com.norvanor.bethune.ui.archive.growth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.model.PersonInfo;

final class GrowthDetailActivity$6 extends BaseSubscriber {
    /**
     * Must be non-null before onSuccess runs, because it starts the activity.
     */
    Context context;

    @Override
    public void onSuccess(Object result)
    {
        // The result must be a PersonInfo.
        openGrowthPage((PersonInfo)result);
    }

    public void openGrowthPage(PersonInfo person)
    {
        super.onSuccess(person);
        // Makes sure currentPerson is never null, even when the life stage check below fails.
        if (GrowthDetailActivity.currentPerson == null) {
            GrowthDetailActivity.currentPerson = new PersonInfo();
        }
        int personLifestage = person.getLifeStage();
        // Only life stage 2 opens the growth page; other stages start nothing.
        if (personLifestage == 2) {
            GrowthDetailActivity.currentPerson = person;
            // getBirth is in seconds, and 1000L keeps the multiplication in long before it becomes
            // milliseconds.
            int growthStage = GrowthDetailActivity.getGrowthStage(GrowthDetailActivity.currentPerson.getBirth() * 1000L);
            Bundle args = new Bundle();
            args.putInt("timeNum", growthStage);
            // The round and the index differ by one. Example: stage 3 gives timeNum 3 and
            // target_growth_index 4.
            args.putInt("target_growth_index", growthStage + 1);
            // Flag 0 makes back press simply close the page instead of reopening the list.
            args.putInt("from_flag", 0);
            Intent intent = new Intent(context, GrowthDetailActivity.class);
            intent.putExtras(args);
            context.startActivity(intent);
        }
    }

    @Override
    public void onError(Throwable e)
    {
        super.onError(e);
    }

    @Override
    public void onFinally(Throwable e)
    {
        super.onFinally(e);
    }
}
