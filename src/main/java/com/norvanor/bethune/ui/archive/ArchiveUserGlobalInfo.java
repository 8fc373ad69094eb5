/*
 * Keeps the family members of the account and which of them is chosen and focused as process-wide
 * static state, shared by archive screens without locking. loadFamilyInfo fetches the list from
 * the server, and updatePersonList replaces it while carrying over the chosen flag. The getters
 * derive the current, chosen and focus ids and look up persons by id or life stage. Chosen and
 * focus are flags on the PersonInfo objects, and the chosen id is also stored in a field so it
 * survives an empty list. Life stages and statuses are compared as enum ordinals.
 */
package com.norvanor.bethune.ui.archive;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.model.PersonInfo;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArchiveUserGlobalInfo
{
    /**
     * Written by reset and setDataLoaded; within this class only isInitialized reads it.
     */
    private static boolean initialized;

    private static List<PersonInfo> personList = new ArrayList<>();

    /**
     * Fallback for getChoosedPersonId when no listed person carries the chosen flag, for example
     * while the list is empty.
     */
    private static long choosedPersonId = 0;

    private static boolean needsRefresh;

    private static boolean dataLoaded;

//-----------------------------------getters-----------------------------------//

    public static long getCurrentPersonId()
    {
        // The focus lookup in turn falls back to the first listed person, so the result is 0 when
        // nothing is chosen and the list is empty.
        long choosedId = getChoosedPersonId();
        if (choosedId == 0)
        {
            choosedId = getFocusPersonId();
        }
        return choosedId;
    }

    public static long getChoosedPersonId()
    {
        long choosedPersonId = 0;
        for (PersonInfo personInfo : personList)
        {
            // Every person is visited, and the last one flagged as chosen wins; flags on ids 4 and
            // 9 give 9.
            choosedPersonId = personInfo.isChoosed() ? personInfo.getPersonId() : choosedPersonId;
        }
        // The local shadows the static field, hence the class-qualified read; with persons 3 and 5
        // unflagged and a stored 5, the result is 5.
        if (choosedPersonId == 0)
        {
            choosedPersonId = ArchiveUserGlobalInfo.choosedPersonId;
        }
        return choosedPersonId;
    }

    /**
     * 通过personId查找PersonInfo
     */
    @Nullable
    public static PersonInfo findPersonById(long personId)
    {
        for (PersonInfo personInfo : personList)
        {
            if (personInfo.getPersonId() == personId)
            {
                return personInfo;
            }
        }
        return null;
    }

    @Nullable
    public static PersonInfo findChoosedPerson()
    {
        for (PersonInfo personInfo : personList)
        {
            // getChoosedPersonId is recomputed for every element, and each call scans the whole
            // list.
            if (personInfo.getPersonId() == getChoosedPersonId())
            {
                return personInfo;
            }
        }
        return null;
    }

    @Nullable
    public static PersonInfo findFocusPerson()
    {
        for (PersonInfo personInfo : personList)
        {
            if (personInfo.getPersonId() == getFocusPersonId())
            {
                return personInfo;
            }
        }
        return null;
    }

    /**
     * 查找是否有包含此lifeStage的PersonInfo
     */
    public static boolean hasLifeStage(ArchivePersonLifeStageEnum stage)
    {
        if (personList.size() > 0)
        {
            for (PersonInfo personInfo : personList)
            {
                // Stages are matched by enum ordinal, so reordering the constants of
                // ArchivePersonLifeStageEnum changes which persons match.
                if (personInfo.getLifeStage() == stage.ordinal())
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }

//-----------------------------------setters-----------------------------------//

    public static void setChoosedPersonId(long choosedPersonId)
    {
        // The id is stored as well as flagged so the choice survives an empty list and is
        // reapplied by updatePersonList; passing 0 unflags every person whose id is not 0.
        ArchiveUserGlobalInfo.choosedPersonId = choosedPersonId;
        for (PersonInfo personInfo : personList)
        {
            personInfo.setChoosed(personInfo.getPersonId() == choosedPersonId);
        }
    }

    public static int getPersonCount()
    {
        return personList.size();
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    public static void setInitialized(boolean initialized)
    {
        ArchiveUserGlobalInfo.initialized = initialized;
    }

    public static void setNeedsRefresh(boolean needsRefresh)
    {
        ArchiveUserGlobalInfo.needsRefresh = needsRefresh;
    }

    public static long getFocusPersonId()
    {
        long focusPersonId = 0;
        for (PersonInfo personInfo : personList)
        {
            // As with the chosen flag, the last focused person wins.
            focusPersonId = personInfo.isFocus() ? personInfo.getPersonId() : focusPersonId;
        }
        if (focusPersonId == 0)
        {
            // With no focus flag, the first listed person counts as focus; an empty list yields 0.
            return personList.size() > 0 ? personList.get(0).getPersonId() : 0;
        }
        else
        {
            return focusPersonId;
        }
    }

    /**
     * The list and the stored chosen id are emptied (they belong to the account leaving).
     * dataLoaded is kept, and initialized becomes true.
     */
    public static void reset()
    {
        personList.clear();
        choosedPersonId = 0;
        setInitialized(true);
    }

    public static void loadFamilyInfo()
    {
        // On success the list is replaced on the main thread through observeOn; the error path
        // here never touches the list, so it stays as it was.
        RestClientFactory.getRestClient()
                .getFamilyInfo()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber()
                {
                    @Override
                    public void onSuccess(Object result)
                    {
                        handleFamilyInfo((List<PersonInfo>) result);
                    }

                    public void handleFamilyInfo(List<PersonInfo> famInfoList)
                    {
                        // super.onSuccess reaches BaseSubscriber's version rather than the
                        // onSuccess override above, so there is no loop.
                        super.onSuccess(famInfoList);
                        updatePersonList(famInfoList);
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
                });
    }

    public static void updatePersonList(List<PersonInfo> famInfoList)
    {
        // Read before clearing, because once the list is empty only the stored field answers, and
        // a choice held only as a flag on an old entry would be lost.
        long choosedPersonId = getChoosedPersonId();
        personList.clear();
        if (famInfoList != null)
        {
            for (PersonInfo info : famInfoList)
            {
                // Only matching entries get the flag set, and the others keep whatever chosen flag
                // they arrived with. A chosen id of 7 with incoming ids 3 and 7 flags 7. A null
                // list leaves personList empty.
                if (info.getPersonId() == choosedPersonId)
                {
                    info.setChoosed(true);
                }
                personList.add(info);
            }
        }
    }

    public static void setFocusPersonId(long focusPersonId)
    {
        // Focus lives only in the flags, so on an empty list this has no lasting effect, and the
        // next updatePersonList takes focus from the incoming objects.
        for (PersonInfo personInfo : personList)
        {
            personInfo.setFocus(personInfo.getPersonId() == focusPersonId);
        }
    }

    public static List<PersonInfo> getPersonList()
    {
        // Returns the live shared list, so changes made by callers alter the state every screen
        // sees.
        return personList;
    }

    public static boolean isDataLoaded()
    {
        return dataLoaded;
    }

    public static void setDataLoaded(boolean dataLoaded)
    {
        ArchiveUserGlobalInfo.dataLoaded = dataLoaded;
        // Ties initialized to the same value, so setDataLoaded(false) also marks the holder
        // uninitialized.
        setInitialized(dataLoaded);
    }

    /**
     * 寻找mother, 先找focus的, 没有再找一个STAGE_MOTHER
     */
    @Nullable
    public static PersonInfo findMotherInfo()
    {
        // Prefers the focus person when that person is a mother, then the first mother in list
        // order, otherwise null.
        PersonInfo personInfoMother = findPersonById(getFocusPersonId());
        if (!isMother(personInfoMother))
        {
            personInfoMother = findPersonById(getFocusPersonId());
            if (!isMother(personInfoMother))
            {
                for (PersonInfo personInfo : personList)
                {
                    if (isMother(personInfo))
                    {
                        personInfoMother = personInfo;
                        break;
                    }
                }
                // When no mother was found, the variable still holds the non-mother focus person,
                // so it must be cleared to null here.
                if (!isMother(personInfoMother))
                {
                    personInfoMother = null;
                }
            }
        }
        return personInfoMother;
    }

    private static boolean isMother(PersonInfo personInfo)
    {
        return personInfo != null && personInfo.getLifeStage()
                == ArchivePersonLifeStageEnum.STAGE_MOTHER.ordinal();
    }

    public static int countByLifeStage(ArchivePersonLifeStageEnum stage)
    {
        int count = 0;
        if (personList.size() > 0)
        {
            for (PersonInfo personInfo : personList)
            {
                // Each match adds one; stages mother, baby, baby counted for STAGE_BABY give 2,
                // and an empty list gives 0.
                count = personInfo.getLifeStage() == stage.ordinal() ? ++count : count;
            }
        }
        return count;
    }

    /**
     * 获取宝宝信息, 先找focus的, 没有再找一个STAGE_BABY
     */
    public static PersonInfo findBabyInfo()
    {
        // Uses the same order as findMotherInfo (focus baby, then the first baby listed) and
        // returns null when there is none.
        PersonInfo personInfoBaby = findPersonById(getFocusPersonId());
        if (!isBaby(personInfoBaby))
        {
            personInfoBaby = findPersonById(getFocusPersonId());
            if (!isBaby(personInfoBaby))
            {
                for (PersonInfo personInfo : personList)
                {
                    if (isBaby(personInfo))
                    {
                        personInfoBaby = personInfo;
                        break;
                    }
                }
                if (!isBaby(personInfoBaby))
                {
                    personInfoBaby = null;
                }
            }
        }
        return personInfoBaby;
    }

    private static boolean isBaby(PersonInfo person)
    {
        return person != null && person.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal();
    }

    public static int getCurrentStatus()
    {
        PersonInfo mainInfo = ArchiveUserGlobalInfo.findMotherInfo();
        if (mainInfo != null)
        {
            // Returns the status of the mother chosen by findMotherInfo; with no mother, the
            // PREGNANT ordinal is the default.
            return mainInfo.getStatus();
        }
        else
        {
            return PregnantStatusEnum.PREGNANT.ordinal();
        }
    }
}
