/*
 * Keeps an EditText holding a decimal number tidy as the user types. It cuts fraction digits
 * beyond precision, turns a leading point into "0." and collapses a leading zero that isn't
 * followed by a point. Each correction writes the text back with setText and moves the cursor to
 * the end of the corrected part.
 */
package com.cysaria.health.doctor.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 根据设置规则过滤输入一个带小数点的数字
 */
public class DecimalTextWatcher implements TextWatcher
{

	private EditText editText;
	private int precision = 2;  //最大小数位数

	public DecimalTextWatcher(EditText editText)
	{
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
	{

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
	{
		//小数位数超过限制时截断
		if (charSequence.toString().contains("."))
		{
			// Example: "1.234" has 3 digits after the point, more than 2, so it becomes "1.23".
			// The local text is updated so the checks below see the cut value.
			if ((charSequence.length() - 1 - charSequence.toString().indexOf(".")) > precision)
			{
				charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + precision + 1);
				editText.setText(charSequence);
				editText.setSelection(charSequence.length());
			}
		}
		//若第一个输入的数字是小数点，则在它的前面添加0
		if (charSequence.toString().trim().startsWith("."))
		{
			// ".5" becomes "0.5", with the cursor placed after the point.
			charSequence = "0" + charSequence;
			editText.setText(charSequence);
			editText.setSelection(2);
		}
		//以0开头且第二位不是小数点时，只保留开头的0
		if (charSequence.toString().startsWith("0")
				&& charSequence.toString().trim().length() > 1)
		{
			// "05" becomes "0", while "0.5" is left as it is.
			if (!charSequence.toString().substring(1, 2).equals("."))
			{
				editText.setText(charSequence.subSequence(0, 1));
				editText.setSelection(1);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable editable)
	{

	}
}
