/*
 * Binds the shared vaccine presenter actions to a detail view type.
 */
package com.norvanor.bethune.ui.archive.vaccine.presenters;

import com.norvanor.bethune.ui.archive.vaccine.views.VaccineDetailView;

public class VaccineDetailPresenter extends VaccinePresenter<VaccineDetailView> {
}
