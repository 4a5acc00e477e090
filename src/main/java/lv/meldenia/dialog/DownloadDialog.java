/*
 * A title-less dialog built from a layout with a title, a message and up to three buttons. Each
 * button passes its DialogInterface button constant to one caller-supplied listener and then
 * dismisses the dialog. In onShow, the texts decide which views appear and whether the buttons sit
 * in a row or a column, so they must be set before the dialog is shown.
 */
package lv.meldenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lv.meldenia.R;

public class DownloadDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener {
	private Button btnPositive;
	private Button btnNegative;
	private Button btnNeutral;

	private TextView title;
	private TextView message;

	private LinearLayout btnContainer;

	private DialogInterface.OnClickListener onClickListener;

	public DownloadDialog(Context context, DialogInterface.OnClickListener clickListener) {
		super(context);
		// The no-title feature must be requested before setContentView; requesting it afterwards
		// makes the framework throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_download);
		setOnShowListener(this);
		onClickListener = clickListener;

		btnContainer = findViewById(R.id.ll_btn_container);
		title = findViewById(R.id.tv_title);
		message = findViewById(R.id.tv_message);

		btnContainer = findViewById(R.id.ll_btn_container);
		btnPositive = findViewById(R.id.btn_positive);
		btnNegative = findViewById(R.id.btn_negative);
		btnNeutral = findViewById(R.id.btn_neutral);

		btnPositive.setOnClickListener(this);
		btnNegative.setOnClickListener(this);
		btnNeutral.setOnClickListener(this);

		// Each tag holds the matching DialogInterface constant as a boxed Integer, which onClick
		// turns back into an int.
		btnPositive.setTag(BUTTON_POSITIVE);
		btnNegative.setTag(BUTTON_NEGATIVE);
		btnNeutral.setTag(BUTTON_NEUTRAL);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss, so it can still read the dialog's views; parsing the
		// tag's string gives back the constant, e.g. BUTTON_NEGATIVE.
		onClickListener.onClick(this, Integer.parseInt(v.getTag().toString()));
		dismiss();
	}

	public void setButtonTexts(CharSequence positiveText, CharSequence negativeText, CharSequence neutralText) {
		btnPositive.setText(positiveText);
		btnNegative.setText(negativeText);
		btnNeutral.setText(neutralText);
	}

	@Override
	public void setTitle(int titleId) {
		title.setText(titleId);
	}

	public void setMessage(CharSequence message) {
		this.message.setText(message);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// A view whose text is null or empty is set to GONE, so it takes no space.
		boolean hasTitle = !TextUtils.isEmpty(title.getText());
		boolean hasMsg = !TextUtils.isEmpty(message.getText());
		boolean hasPos = !TextUtils.isEmpty(btnPositive.getText());
		boolean hasNeg = !TextUtils.isEmpty(btnNegative.getText());
		boolean hasNeu = !TextUtils.isEmpty((btnNeutral.getText()));

		title.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
		message.setVisibility(hasMsg ? View.VISIBLE : View.GONE);
		btnPositive.setVisibility(hasPos ? View.VISIBLE : View.GONE);
		btnNegative.setVisibility(hasNeg ? View.VISIBLE : View.GONE);
		btnNeutral.setVisibility(hasNeu ? View.VISIBLE : View.GONE);

		int btnCount = (hasPos ? 1 : 0) + (hasNeg ? 1 : 0) + (hasNeu ? 1 : 0);
		// Two or fewer visible buttons share a row and three stack in a column; with no visible
		// buttons the container is an empty horizontal row.
		btnContainer.setOrientation(btnCount <= 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
	}
}
