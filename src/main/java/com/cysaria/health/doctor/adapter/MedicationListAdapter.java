/*
 * Shows an editable list of Medication entries, one row each, and writes the user's edits straight
 * back into those Medication objects. Each row shows name, picture, quantity, frequency, dosage
 * with unit, route and mark, and shows a sold-out layout when the entry is unavailable. Quantity
 * and dosage edits update the entry as they happen. Frequency, dosage unit, route and mark are
 * chosen through three popups and a dialog. These are created on first use, shared by all rows,
 * and apply their result to the entry at selectedPosition. After each change the listener's
 * reset() is called; the name and delete controls call onItemClick and handleObjectCount.
 */
package com.cysaria.health.doctor.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.EditTextDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.widget.popupwindow.AdministrationRoutePopup;
import com.cysaria.health.doctor.widget.popupwindow.DosageUnitPopup;
import com.cysaria.health.doctor.widget.popupwindow.FrequencyPopup;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.widget.buttons.QuantityBtn;

import java.util.List;

/**
 * 药品项适配器类
 *
 */
public class MedicationListAdapter extends RecyclerView.Adapter {

	private Activity activity;
	private List<Medication> medications;
	private Processor onItemPickerListener;
	private LayoutInflater inflater;
	private Resources resources;

	/**
	 * Created on first use and kept for the adapter's lifetime, so one instance serves every row;
	 * its callback writes to medications.get(selectedPosition), which onClick sets before it shows
	 * the popup.
	 */
	private FrequencyPopup frequencyPopup;
	private DosageUnitPopup dosageUnitPopup;
	private AdministrationRoutePopup routePopup;

    /**
     * Shared by all rows in the same way as the popups; it is built once and later only has its
     * text and hint replaced.
     */
    private EditTextDialog markDialog;

	/**
	 * Set by onClick each time a row control is tapped while a listener is present. The popup and
	 * dialog callbacks run later, after the tap, so they read the row from this field instead of
	 * from a holder.
	 */
	private int selectedPosition;

	public MedicationListAdapter(Activity activity, List<Medication> medications) {
		this.activity = activity;
		this.medications = medications;
		inflater = LayoutInflater.from(activity);
		resources = activity.getResources();
	}

	public void setOnItemPickerListener(Processor listener) {
		this.onItemPickerListener = listener;
	}

	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type; viewType is ignored and every row uses row_medication.
        return createHolder(parent, viewType);
    }

    public MedicationViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MedicationViewHolder(inflater.inflate(R.layout.row_medication, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMedication((MedicationViewHolder) holder, position);
    }

    public void bindMedication(MedicationViewHolder holder, int position) {

        Medication medication = medications.get(position);

        // Both branches set the visibility because recycled holders keep the state of the entry
        // they showed last.
        if (medication.isAvailable()) {
            holder.sellOutLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.sellOutLayout.setVisibility(View.VISIBLE);
        }

        holder.nameText.setText(medication.getDrugName());
        holder.quantityButton.setCurrentQuantity(medication.getQuantity());
        ImageLoader.getInstance().display(activity, holder.picture, medication.getDrugPicture());

        bindMark(holder, medication);
        bindFrequency(holder, medication);
        bindDosage(holder, medication);
        bindRoute(holder, medication);
	}

    private void bindMark(MedicationViewHolder holder, Medication medication) {
        String mark = medication.getMark();
        if (TextUtils.isEmpty(mark)) {
            // An empty or null mark shows the not_input placeholder instead of hiding the view, so
            // the mark control stays tappable.
            holder.markText.setText(resources.getString(R.string.not_input));
        } else {
            holder.markText.setText(mark);
        }
    }

    private void bindFrequency(MedicationViewHolder holder, Medication medication) {
        String unitStr = medication.transformFrequencyUnitToString(resources);
        if (TextUtils.isEmpty(unitStr)) {
            holder.frequencyText.setVisibility(View.GONE);
        } else {
            holder.frequencyText.setVisibility(View.VISIBLE);
            holder.frequencyText.setText(unitStr);
        }
    }

    private void bindDosage(MedicationViewHolder holder, Medication medication) {
        Medication.DosageUnit unit = medication.getDosageUnit();
        // A unit of none blanks and disables the dosage field; any other unit, null included,
        // enables it and shows the stored number. setText also fires the dosage TextWatcher. The
        // watcher reads blank text as 0, the same value the dosage-unit popup stores when none is
        // chosen, so a consistent entry is not changed again.
        if (unit != null && unit == Medication.DosageUnit.none) {
            holder.dosageEdit.setText("");
            holder.dosageEdit.setEnabled(false);
        } else {
            holder.dosageEdit.setEnabled(true);
            holder.dosageEdit.setText(String.valueOf(medication.getDosage()));
        }
        bindDosageUnit(holder, medication);
    }

    private void bindDosageUnit(MedicationViewHolder holder, Medication medication) {
        String unitStr = medication.transformDosageUnitToString(resources);
        if (TextUtils.isEmpty(unitStr)) {
            holder.dosageUnitText.setVisibility(View.GONE);
        } else {
            holder.dosageUnitText.setVisibility(View.VISIBLE);
            holder.dosageUnitText.setText(unitStr);
        }
    }

    private void bindRoute(MedicationViewHolder holder, Medication medication) {
        String routeStr = medication.transformAdministrationRouteToString(resources);
        if (TextUtils.isEmpty(routeStr)) {
            holder.routeText.setVisibility(View.GONE);
        } else {
            holder.routeText.setVisibility(View.VISIBLE);
            holder.routeText.setText(routeStr);
        }
    }

    @Override
	public int getItemCount() {
		// A null list gives an empty RecyclerView instead of an exception.
		return medications == null ? 0 : medications.size();
	}

	/**
	 * One holder listens for six clickable views and tells them apart by view id in onClick;
	 * quantity and dosage changes use their own callbacks.
	 */
	class MedicationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View nameLayout;
		private View deleteButton;
		private View contentLayout;
		private View sellOutLayout;

        private ImageView picture;
		private TextView nameText;
		private QuantityBtn quantityButton;
		private View frequencyLayout;
        private TextView frequencyText;
        private EditText dosageEdit;
        private TextView dosageUnitText;
		private View routeLayout;
		private TextView routeText;
        private View markLayout;
        private TextView markText;

		public MedicationViewHolder(View view) {
			super(view);

            nameLayout = view.findViewById(R.id.layout_medication_name);
			deleteButton = view.findViewById(R.id.btn_delete);
			contentLayout = view.findViewById(R.id.ll_content);
			sellOutLayout = view.findViewById(R.id.rl_sell_out);
			// The post runs after the first layout pass, when contentLayout has a measured height;
			// the sold-out layout is then given at least that height. This measuring happens once
			// per holder, not on each bind.
			sellOutLayout.post(new Runnable() {
				@Override
				public void run() {
					int minHeight = contentLayout.getMeasuredHeight();
					sellOutLayout.setMinimumHeight(minHeight);
				}
			});

            picture = (ImageView)view.findViewById(R.id.img_pic);
			nameText = (TextView) view.findViewById(R.id.tv_medication_name);
			quantityButton = (QuantityBtn) view.findViewById(R.id.btn_quantity);
			frequencyLayout = view.findViewById(R.id.layout_frequency);
            frequencyText = (TextView) view.findViewById(R.id.tv_frequency_unit);
			dosageEdit = (EditText) view.findViewById(R.id.et_dosage);
            dosageUnitText = (TextView) view.findViewById(R.id.tv_dosage_unit);
			routeLayout = view.findViewById(R.id.layout_administrationRoute);
			routeText = (TextView) view
					.findViewById(R.id.tv_administrationRoute);
            markLayout = view.findViewById(R.id.layout_mark);
            markText = (TextView) view.findViewById(R.id.tv_mark);

            bindClickListeners();
		}

        /**
         * reset() is the listener's signal that an entry was edited; nothing happens if no
         * listener is set.
         */
        private void notifyListenerChanged() {
            if(onItemPickerListener != null) {
                onItemPickerListener.reset();
            }
        }

        private void bindClickListeners() {
            nameLayout.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
            dosageUnitText.setOnClickListener(this);
			frequencyLayout.setOnClickListener(this);
			routeLayout.setOnClickListener(this);
            markLayout.setOnClickListener(this);

            bindQuantityCallback();
            bindDosageWatcher();
        }

        private void bindQuantityCallback() {
            quantityButton.setCallback(new QuantityBtn.QuantityChangeListener() {
                @Override
                public void onQuantityChanged(int currentQuantity) {
                    // Reads the position when the change happens, not when the holder was created,
                    // so the quantity goes to whichever entry the holder is bound to now.
                    int index = getAdapterPosition();
                    Medication medication = medications.get(index);
                    medication.setQuantity(currentQuantity);
                    notifyListenerChanged();
                }
            });
        }

        private void bindDosageWatcher() {
            dosageEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank or whitespace-only text counts as a dosage of 0. For example, "" gives
                    // 0 and " 12 " gives 12 after trim.
                    int dosage = 0;
                    String dosageStr = dosageEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(dosageStr)) {
                        // do nothing
                    } else {
                        dosage = Integer.valueOf(dosageStr);
                    }
                    int index = getAdapterPosition();
                    Medication medication = medications.get(index);
                    // Writes and notifies only when the number really changes. For example, with a
                    // stored dosage of 2, binding "2" in bindDosage does not trigger reset().
                    if (medication.getDosage() != dosage) {
                        medication.setDosage(dosage);
                        notifyListenerChanged();
                    }
                }
            });
        }

		@Override
		public void onClick(View view) {
			// With no listener set, every control in this switch does nothing, including the
			// popups and the mark dialog, and selectedPosition is not updated.
			if (onItemPickerListener != null) {
				// Stored in the adapter field because the shared popup and dialog callbacks run
				// after this method returns and need to know which entry to change.
				selectedPosition = getAdapterPosition();
				Medication medication = medications.get(selectedPosition);
				switch (view.getId()) {
				case R.id.layout_medication_name: {
					onItemPickerListener.onItemClick(medication, selectedPosition);
					break;
				}
				case R.id.layout_frequency: {
					showFrequencyPopup(frequencyText);
					break;
				}
                case R.id.tv_dosage_unit: {
					showDosageUnitPopup(dosageUnitText);
                    break;
				}
				case R.id.layout_administrationRoute: {
					showRoutePopup(routeLayout);
					break;
				}
                case R.id.layout_mark: {
                    // The dialog opens with the entry's current mark filled in and uses the mark
                    // string resource as its hint.
                    showMarkDialog(medication.getMark(), MedicationListAdapter.this.resources.getString(R.string.mark));
                    break;
                }
				case R.id.btn_delete: {
					onItemPickerListener.handleObjectCount(medication, selectedPosition);
					break;
				}
				}
			}
		}

        private void showMarkDialog(String text, String hintText) {
            // The listener attached at creation reads selectedPosition when it fires, so one
            // dialog works for whichever row opened it most recently.
            if (markDialog == null) {
                markDialog = new EditTextDialog(activity, text, hintText, 100, 1, true);
                markDialog.setOnDialogActionListener(new DialogActionListener() {
                    @Override
                    public void onConfirmInput(Object obj) {
                        String markText = (String) obj;
                        Medication medication = medications.get(selectedPosition);
                        if(medication != null) {
                            medication.setMark(markText);
                            // Rebinds only the edited row so bindMark shows the new text; reset()
                            // below runs even if the entry was null.
                            notifyItemChanged(selectedPosition);
                        }
                        notifyListenerChanged();
                    }
                });
            } else {
                markDialog.setText(text);
                markDialog.setHint(hintText);
            }
            markDialog.show();
        }

		private void showFrequencyPopup(View anchorView) {
			if (frequencyPopup == null) {
				frequencyPopup = new FrequencyPopup(activity);
				frequencyPopup.setupViews(new Processor() {
					@Override
					public void handleObject(Object object) {
                        // The popup is dismissed first; the chosen FrequencyUnit is then stored on
                        // the entry at selectedPosition and that row is rebound.
                        frequencyPopup.dismiss();
                        Medication medication = medications.get(selectedPosition);
                        if(medication != null) {
                            medication.setFrequencyUnit((Medication.FrequencyUnit)object);
                            notifyItemChanged(selectedPosition);
                        }
                        notifyListenerChanged();
					}
				});
			}
			// Anchored to the frequency text, although the tap target was the whole frequency
			// layout.
			frequencyPopup.show(anchorView);
		}

        private void showDosageUnitPopup(View anchorView) {
            if (dosageUnitPopup == null) {
                dosageUnitPopup = new DosageUnitPopup(activity);
                dosageUnitPopup.setupViews(new Processor() {
                    @Override
                    public void handleObject(Object object) {
                        dosageUnitPopup.dismiss();
                        Medication medication = medications.get(selectedPosition);
                        if(medication != null) {
                            Medication.DosageUnit newDosageUnit = (Medication.DosageUnit)object;
                            // Changing the unit resets the dosage: none stores 0 and any other
                            // unit stores 1. For example, switching to a new unit makes the
                            // rebound field show "1". The dosage is set before the unit, and
                            // notifyItemChanged then rebinds the row with both values.
                            medication.setDosage(newDosageUnit == Medication.DosageUnit.none ? 0 : 1);
                            medication.setDosageUnit(newDosageUnit);
                            notifyItemChanged(selectedPosition);
                        }
                        notifyListenerChanged();
                    }
                });
            }
            dosageUnitPopup.show(anchorView);
        }

		private void showRoutePopup(View anchorView) {
			if (routePopup == null) {
				routePopup = new AdministrationRoutePopup(activity);
				routePopup.setupViews(new Processor() {
					@Override
					public void handleObject(Object object) {
                        routePopup.dismiss();
                        // The chosen AdministrationRoute is written to the entry at
                        // selectedPosition, and only that row is rebound so bindRoute shows the
                        // new label.
                        Medication medication = medications.get(selectedPosition);
                        if(medication != null) {
                            medication.setAdministrationRoute((Medication.AdministrationRoute)object);
                            notifyItemChanged(selectedPosition);
                        }
                        notifyListenerChanged();
					}
				});
			}
			routePopup.show(anchorView);
		}
	}
}
