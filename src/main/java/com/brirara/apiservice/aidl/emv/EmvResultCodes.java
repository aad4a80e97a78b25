/*
 * Collects implicitly static final integer codes so code can refer to them by name rather than by
 * raw number.
 */
package com.brirara.apiservice.aidl.emv;

public interface EmvResultCodes {
	int DISPLAY = 162;
	int CODE_193 = 193;
	int CODE_165 = 165;
	int CODE_166 = 166;
	int CODE_167 = 167;
	int CODE_168 = 168;
	int CODE_161 = 161;
	int CODE_209 = 209;
	int CODE_163 = 163;
	int CODE_164 = 164;
	int CODE_219 = 219;
	int CODE_177 = 177;
}
