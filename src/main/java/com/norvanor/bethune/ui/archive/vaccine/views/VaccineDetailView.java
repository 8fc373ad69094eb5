package com.norvanor.bethune.ui.archive.vaccine.views;

/**
 * View contract for VaccineDetailPresenter, which adds nothing to VaccineView.
 */
public interface VaccineDetailView extends VaccineView {
}
