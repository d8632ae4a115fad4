package com.dorlebex.fitness.common;

/**
 * Only the photo and album rows call back. Cancel and outside taps do not.
 */
public interface AvatarDialogListener {
	/**
	 * @param type 160 相册，161 拍照
	 * */
	public void onOptionSelected(int type);
}
