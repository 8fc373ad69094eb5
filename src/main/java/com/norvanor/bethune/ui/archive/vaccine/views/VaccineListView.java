package com.norvanor.bethune.ui.archive.vaccine.views;

import com.norvanor.bethune.data.vo.Vaccine;

import java.util.List;
import java.util.Map;

/**
 * View contract for VaccineListPresenter: receives the person's vaccines grouped by key.
 */
public interface VaccineListView extends VaccineView {
    void onDataLoaded(Map<String, List<Vaccine>> vaccinesGroup);

    void loadData(boolean refresh);
}
