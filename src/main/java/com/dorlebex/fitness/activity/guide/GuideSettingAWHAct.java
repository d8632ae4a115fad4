/*
 * Collects age, height and weight for the setup guide, checks them, and either forwards them to
 * GuideSettingGoalAct or, when the intent carries a non-empty "type" extra, writes them straight
 * into the shared Session. onResume refills the fields from intent extras and attaches text
 * watchers that show a range hint under each field as the user types. Button clicks arrive in
 * onClick, which re-checks all three fields with decimal parsing before acting; Back returns to
 * GuideSettingSexAct. GuideSettingGoalAct sends the raw entries back in "heightb" and "weightb",
 * so a round trip restores what was typed.
 */
package com.dorlebex.fitness.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.model.CombinedHeight;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;

/** Guide step where the user enters age, height and weight.
 */
public class GuideSettingAWHAct extends BaseActivity {

	/**
	 * These defaults hold until a non-empty intent extra replaces them; onClick overwrites age,
	 * height and weight with whole-number strings.
	 */
	String age = "0";
	String height = "0";
	String weight = "0";
	String heightB = "0";
	String weightB = "0";
	int sex;

	@BindView(R.id.age_picker)
	EditText agePicker;
	@BindView(R.id.Height_picker)
	EditText HeightPicker;
	@BindView(R.id.Weight_picker)
	EditText WeightPicker;

	@BindView(R.id.guide_ahw_hint_age)
	TextView hint_age;
	@BindView(R.id.guide_ahw_hint_height)
	TextView hint_height;
	@BindView(R.id.guide_ahw_hint_weight)
	TextView hint_weight;

	@BindView(R.id.btn_pre)
	Button btnPre;
	@BindView(R.id.btn_next)
	Button btnNext;

	CombinedHeight combinedHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_user_info2);
		ButterKnife.bind(this);
		// A value of -1 means the intent had no "sex" extra, and Back then leaves it out.
		sex = getIntent().getIntExtra("sex", -1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		populateFromIntent();
	}

	void populateFromIntent() {
		// These locals shadow the fields, so a field changes only when its extra is non-empty,
		// while the pickers below are filled from the raw locals.
		String age = getIntent().getStringExtra("age");
		String height = getIntent().getStringExtra("height");
		String heightb = getIntent().getStringExtra("heightb");
		combinedHeight = (CombinedHeight) getIntent().getSerializableExtra("combinedHeight");
		String weight = getIntent().getStringExtra("weight");
		String weightb = getIntent().getStringExtra("weightb");

		if (age != null && !FormatUtils.isEmpty(age)) {
			this.age = age;
		}
		if (height != null && !FormatUtils.isEmpty(height)) {
			this.height = height;
		}
		if (weight != null && !FormatUtils.isEmpty(weight)) {
			this.weight = weight;
		}
		if (weightb != null && !FormatUtils.isEmpty(weightb)) {
			this.weightB = weightb;
		}
		if (heightb != null && !FormatUtils.isEmpty(heightb)) {
			this.heightB = heightb;
		}

		// Any non-empty "type" marks edit mode: Back is hidden and Next becomes Save, matching the
		// branch in onClick that stores to the session and starts nothing.
		String conflictflag = getIntent().getStringExtra("type");
		if (!FormatUtils.isEmpty(conflictflag)) {
			btnPre.setVisibility(View.GONE);
			btnNext.setText(getResources().getString(R.string.save));
		}

		if (!FormatUtils.isEmpty(age)) {
			agePicker.setText(age);
		}
		// The pickers show the raw "heightb"/"weightb" entries rather than the truncated
		// "height"/"weight" values, so a decimal like 70.5 survives a trip back from the goal
		// screen.
		if (!FormatUtils.isEmpty(heightb)) {
			HeightPicker.setText(heightb);
		}

		if (!FormatUtils.isEmpty(weightb)) {
			WeightPicker.setText(weightb);
		}

		agePicker.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (FormatUtils.isEmpty(agePicker.getText().toString())) {
						hint_age.setText("");
					} else {
						// Integer parsing means a decimal such as "5.5" throws, is caught below,
						// and leaves the previous hint in place, although onClick accepts
						// decimals.
						int age = Integer.parseInt(agePicker.getText().toString());
						// The allowed range is 1 to 100 inclusive; outside it the age hint text is
						// shown.
						if (age >= 1 && age <= 100) {
							hint_age.setText("");
						} else {
							hint_age.setText(HitFitApplication.getInstance().getResources().getString(R.string.guide_ahw_input_a));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		HeightPicker.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (FormatUtils.isEmpty(HeightPicker.getText().toString())) {
						hint_height.setText("");
					} else {
						int height = Integer.parseInt(HeightPicker.getText().toString());
						// Height accepts 1 to 90, so 95 shows the height hint and 72 clears it.
						if (height >= 1 && height <= 90) {
							hint_height.setText("");
						} else {
							hint_height.setText(HitFitApplication.getInstance().getResources().getString(R.string.guide_ahw_input_h));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});


		WeightPicker.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (FormatUtils.isEmpty(WeightPicker.getText().toString())) {
						hint_weight.setText("");
					} else {
						int weight = Integer.parseInt(WeightPicker.getText().toString());
						// Weight accepts 1 to 500 inclusive.
						if (weight >= 1 && weight <= 500) {
							hint_weight.setText("");
						} else {
							hint_weight.setText(HitFitApplication.getInstance().getResources().getString(R.string.guide_ahw_input_w));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@OnClick({R.id.btn_pre, R.id.btn_next})
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
			case R.id.btn_pre:
				i = new Intent(this, GuideSettingSexAct.class);
				if (sex != -1) {
					i.putExtra("sex", sex);
				}
				break;
			case R.id.btn_next:
				// This starts true and any failed check clears it; all three checks still run
				// after one fails.
				boolean legal = true;
				String conflictflag = getIntent().getStringExtra("type");

				double tempvalue;
				try {
				// Each test short-circuits: an empty field fails before parsing, and the parsed
				// value is kept in tempvalue for the range check, so age must be above 0 and at
				// most 100.
				if (agePicker.getText() == null ||
						FormatUtils.isEmpty(agePicker.getText().toString()) ||
						(tempvalue = Double.parseDouble(agePicker.getText().toString())) <= 0 ||
						tempvalue > 100) {
					legal = false;
				}
				if (HeightPicker.getText() == null ||
						FormatUtils.isEmpty(HeightPicker.getText().toString()) ||
						(tempvalue = Double.parseDouble(HeightPicker.getText().toString())) <= 0 ||
						tempvalue > 90) {
					legal = false;
				}
				if (WeightPicker.getText() == null ||
						FormatUtils.isEmpty(WeightPicker.getText().toString()) ||
						(tempvalue = Double.parseDouble(WeightPicker.getText().toString())) <= 0 ||
						tempvalue > 500) {
					legal = false;
				}
				} catch (NumberFormatException e) {
					// Text that Double.parseDouble rejects, such as "abc" or ".", makes the whole
					// input illegal instead of escaping the click handler.
					legal = false;
				}

				if (!legal) {
					// Duration 1 is Toast.LENGTH_LONG; returning keeps the user on this screen
					// with the entries intact.
					Toast.makeText(this, "Please enter the right figure.", 1).show();
					return;
				}

				// intValue truncates toward zero, so "65.7" becomes "65"; the checks above
				// guarantee these parses succeed.
				age = (new Double(agePicker.getText().toString())).intValue() + "";
				height = (new Double(HeightPicker.getText().toString())).intValue() + "";
				weight = (new Double(WeightPicker.getText().toString())).intValue() + "";

				if (!FormatUtils.isEmpty(conflictflag)) {
					Session session = HitFitApplication.getInstance().getSession();
					session.setHeight(height);
					// A decimal entry keeps its fraction in the CombinedHeight, so "70.5" gives
					// 70.5, while "70" goes through Integer.parseInt and gives 70.0.
					if (HeightPicker.getText().toString().contains(".")) {
						session.setCombinedHeight(new CombinedHeight(Double.parseDouble(HeightPicker.getText().toString()), "UNIT_IMPERIAL"));
					} else {
						session.setCombinedHeight(new CombinedHeight((double) Integer.parseInt(HeightPicker.getText().toString()), "UNIT_IMPERIAL"));
					}
					session.setWeight(weight);
					session.setAge(age);

					HitFitApplication.getInstance().setSession(session);
					// Edit mode ends here without starting another activity or finishing this one.
					return;
				}
				i = new Intent(this, GuideSettingGoalAct.class);
				// Age is forwarded as typed, whereas height and weight go out both truncated and
				// raw, the raw pair under the b keys.
				String rawAge = agePicker.getText().toString();
				i.putExtra("sex", sex);
				i.putExtra("age", rawAge);

				i.putExtra("height", height);
				i.putExtra("weight", weight);
				String rawHeight = HeightPicker.getText().toString();
				String rawWeight = WeightPicker.getText().toString();
				i.putExtra("heightb", rawHeight);
				i.putExtra("weightb", rawWeight);
				break;
			default:
				return;
		}
		// Only Back or a valid Next in guide mode reaches this call; every other path has already
		// returned.
		startActivity(i);
	}
}
