/*
 * Holds 246 strings in public static fields and can refill any of them that are still null or
 * empty. Each field is set from a numbered getter of one of twenty-five ValueProvider classes: ten
 * getters each for ValueProvider01 to ValueProvider24, and six for ValueProvider25. The field
 * initializers run once, in declaration order, when the class is first initialized. ensureLoaded
 * walks the same fields in the same order and calls a getter again only for a field that holds no
 * text. Because the fields are not final, later reads return whatever was last assigned, whether
 * by ensureLoaded or by outside code.
 */
package com.peldetro.base.analysis.config;

import android.text.TextUtils;

/**
 * The class has no instance state. Callers read the values directly as ConfigValues.valueN_M,
 * where N is the provider number without a leading zero and M is the getter digit. For example,
 * value7_3 holds the result of ValueProvider07.get3().
 */
public class ConfigValues {
	/**
	 * Group 1 copies ValueProvider01.get0() to get9() into value1_0 to value1_9. These are the
	 * first static initializers, so they run before any other group. Unlike in ensureLoaded, there
	 * is no try around them, so an exception from a getter here escapes class initialization, and
	 * the fields declared after it are never set. A null or empty result is simply stored and left
	 * for ensureLoaded to retry.
	 */
	public static String value1_0 = ValueProvider01.get0();
	public static String value1_1 = ValueProvider01.get1();
	public static String value1_2 = ValueProvider01.get2();
	public static String value1_3 = ValueProvider01.get3();
	public static String value1_4 = ValueProvider01.get4();
	public static String value1_5 = ValueProvider01.get5();
	public static String value1_6 = ValueProvider01.get6();
	public static String value1_7 = ValueProvider01.get7();
	public static String value1_8 = ValueProvider01.get8();
	public static String value1_9 = ValueProvider01.get9();
	/**
	 * Group 2 reads ValueProvider02 in getter order, 0 to 9. Java runs static field initializers
	 * top to bottom, so ValueProvider01 has already been called ten times before these calls run.
	 * Reordering the declarations changes the order in which provider getters are called. Each
	 * field keeps exactly the reference its getter returned, including null.
	 */
	public static String value2_0 = ValueProvider02.get0();
	public static String value2_1 = ValueProvider02.get1();
	public static String value2_2 = ValueProvider02.get2();
	public static String value2_3 = ValueProvider02.get3();
	public static String value2_4 = ValueProvider02.get4();
	public static String value2_5 = ValueProvider02.get5();
	public static String value2_6 = ValueProvider02.get6();
	public static String value2_7 = ValueProvider02.get7();
	public static String value2_8 = ValueProvider02.get8();
	public static String value2_9 = ValueProvider02.get9();
	/**
	 * Group 3 pairs value3_M with ValueProvider03.getM() for M from 0 to 9. The same pairing is
	 * written out again in ensureLoaded. Adding, renaming or moving a field here needs the
	 * matching block there as well, or that field is never retried when it is empty.
	 */
	public static String value3_0 = ValueProvider03.get0();
	public static String value3_1 = ValueProvider03.get1();
	public static String value3_2 = ValueProvider03.get2();
	public static String value3_3 = ValueProvider03.get3();
	public static String value3_4 = ValueProvider03.get4();
	public static String value3_5 = ValueProvider03.get5();
	public static String value3_6 = ValueProvider03.get6();
	public static String value3_7 = ValueProvider03.get7();
	public static String value3_8 = ValueProvider03.get8();
	public static String value3_9 = ValueProvider03.get9();
	/**
	 * Group 4 fills value4_0 to value4_9 from ValueProvider04. The fields are not final, so these
	 * initial values are only a starting point, and ensureLoaded may overwrite any of them later.
	 * Code that copies one of these strings into a local variable keeps the copy it took, even
	 * after the field has been refilled.
	 */
	public static String value4_0 = ValueProvider04.get0();
	public static String value4_1 = ValueProvider04.get1();
	public static String value4_2 = ValueProvider04.get2();
	public static String value4_3 = ValueProvider04.get3();
	public static String value4_4 = ValueProvider04.get4();
	public static String value4_5 = ValueProvider04.get5();
	public static String value4_6 = ValueProvider04.get6();
	public static String value4_7 = ValueProvider04.get7();
	public static String value4_8 = ValueProvider04.get8();
	public static String value4_9 = ValueProvider04.get9();
	/**
	 * Group 5 comes from ValueProvider05. With ten fields per provider, valueN_M is initializer
	 * number (N-1)*10+M+1 in declaration order. For example, value5_0 is number (5-1)*10+0+1 = 41,
	 * so forty fields above are already set when this line runs.
	 */
	public static String value5_0 = ValueProvider05.get0();
	public static String value5_1 = ValueProvider05.get1();
	public static String value5_2 = ValueProvider05.get2();
	public static String value5_3 = ValueProvider05.get3();
	public static String value5_4 = ValueProvider05.get4();
	public static String value5_5 = ValueProvider05.get5();
	public static String value5_6 = ValueProvider05.get6();
	public static String value5_7 = ValueProvider05.get7();
	public static String value5_8 = ValueProvider05.get8();
	public static String value5_9 = ValueProvider05.get9();
	/**
	 * Group 6 takes value6_0 to value6_9 from ValueProvider06. The only test this class applies to
	 * any value is TextUtils.isEmpty, which is true only for null and for length zero. A getter
	 * result made of spaces therefore counts as a real value and is never retried.
	 */
	public static String value6_0 = ValueProvider06.get0();
	public static String value6_1 = ValueProvider06.get1();
	public static String value6_2 = ValueProvider06.get2();
	public static String value6_3 = ValueProvider06.get3();
	public static String value6_4 = ValueProvider06.get4();
	public static String value6_5 = ValueProvider06.get5();
	public static String value6_6 = ValueProvider06.get6();
	public static String value6_7 = ValueProvider06.get7();
	public static String value6_8 = ValueProvider06.get8();
	public static String value6_9 = ValueProvider06.get9();
	/**
	 * Group 7 covers ValueProvider07.get0() to get9(). The initializers never check their results.
	 * Whether these ten strings are usable is decided only later, when ensureLoaded finds one null
	 * or empty and calls the same getter a second time.
	 */
	public static String value7_0 = ValueProvider07.get0();
	public static String value7_1 = ValueProvider07.get1();
	public static String value7_2 = ValueProvider07.get2();
	public static String value7_3 = ValueProvider07.get3();
	public static String value7_4 = ValueProvider07.get4();
	public static String value7_5 = ValueProvider07.get5();
	public static String value7_6 = ValueProvider07.get6();
	public static String value7_7 = ValueProvider07.get7();
	public static String value7_8 = ValueProvider07.get8();
	public static String value7_9 = ValueProvider07.get9();
	/**
	 * Group 8 reads ValueProvider08. If no earlier code has already initialized ValueProvider08,
	 * calling get0() here triggers its static setup, after the providers above and before those
	 * below. The getters take no arguments, so this class passes nothing in and keeps only the
	 * returned strings.
	 */
	public static String value8_0 = ValueProvider08.get0();
	public static String value8_1 = ValueProvider08.get1();
	public static String value8_2 = ValueProvider08.get2();
	public static String value8_3 = ValueProvider08.get3();
	public static String value8_4 = ValueProvider08.get4();
	public static String value8_5 = ValueProvider08.get5();
	public static String value8_6 = ValueProvider08.get6();
	public static String value8_7 = ValueProvider08.get7();
	public static String value8_8 = ValueProvider08.get8();
	public static String value8_9 = ValueProvider08.get9();
	/**
	 * Group 9 takes value9_0 to value9_9 from ValueProvider09. By the (N-1)*10+M+1 count, value9_9
	 * is initializer 90. Provider class names below ten carry a leading zero, but the field names
	 * do not, so value9_4 comes from ValueProvider09.get4().
	 */
	public static String value9_0 = ValueProvider09.get0();
	public static String value9_1 = ValueProvider09.get1();
	public static String value9_2 = ValueProvider09.get2();
	public static String value9_3 = ValueProvider09.get3();
	public static String value9_4 = ValueProvider09.get4();
	public static String value9_5 = ValueProvider09.get5();
	public static String value9_6 = ValueProvider09.get6();
	public static String value9_7 = ValueProvider09.get7();
	public static String value9_8 = ValueProvider09.get8();
	public static String value9_9 = ValueProvider09.get9();
	/**
	 * ValueProvider10 supplies value10_0 to value10_9. From here on the provider number has two
	 * digits in both the class name and the field name, so value10_3 maps to
	 * ValueProvider10.get3(). These are initializers 91 to 100.
	 */
	public static String value10_0 = ValueProvider10.get0();
	public static String value10_1 = ValueProvider10.get1();
	public static String value10_2 = ValueProvider10.get2();
	public static String value10_3 = ValueProvider10.get3();
	public static String value10_4 = ValueProvider10.get4();
	public static String value10_5 = ValueProvider10.get5();
	public static String value10_6 = ValueProvider10.get6();
	public static String value10_7 = ValueProvider10.get7();
	public static String value10_8 = ValueProvider10.get8();
	public static String value10_9 = ValueProvider10.get9();
	/**
	 * Group 11 comes from ValueProvider11, getters 0 to 9. Any of these ten fields may start as
	 * null. Reading one directly gives null or an empty string whenever both the initializer and
	 * every later retry in ensureLoaded produced that.
	 */
	public static String value11_0 = ValueProvider11.get0();
	public static String value11_1 = ValueProvider11.get1();
	public static String value11_2 = ValueProvider11.get2();
	public static String value11_3 = ValueProvider11.get3();
	public static String value11_4 = ValueProvider11.get4();
	public static String value11_5 = ValueProvider11.get5();
	public static String value11_6 = ValueProvider11.get6();
	public static String value11_7 = ValueProvider11.get7();
	public static String value11_8 = ValueProvider11.get8();
	public static String value11_9 = ValueProvider11.get9();
	/**
	 * Group 12 reads ValueProvider12. The class defines no reset. Once a field in this group holds
	 * text, nothing here calls its getter again. ensureLoaded fetches it anew only if outside code
	 * has assigned null or an empty string to it.
	 */
	public static String value12_0 = ValueProvider12.get0();
	public static String value12_1 = ValueProvider12.get1();
	public static String value12_2 = ValueProvider12.get2();
	public static String value12_3 = ValueProvider12.get3();
	public static String value12_4 = ValueProvider12.get4();
	public static String value12_5 = ValueProvider12.get5();
	public static String value12_6 = ValueProvider12.get6();
	public static String value12_7 = ValueProvider12.get7();
	public static String value12_8 = ValueProvider12.get8();
	public static String value12_9 = ValueProvider12.get9();
	/**
	 * Group 13 runs ValueProvider13.get0() to get9() as initializers 121 to 130. Java runs these
	 * initializers once per loading of the class. The JVM's class-initialization lock makes other
	 * threads wait, so even when several threads use ConfigValues at the same moment, each getter
	 * is called only once here.
	 */
	public static String value13_0 = ValueProvider13.get0();
	public static String value13_1 = ValueProvider13.get1();
	public static String value13_2 = ValueProvider13.get2();
	public static String value13_3 = ValueProvider13.get3();
	public static String value13_4 = ValueProvider13.get4();
	public static String value13_5 = ValueProvider13.get5();
	public static String value13_6 = ValueProvider13.get6();
	public static String value13_7 = ValueProvider13.get7();
	public static String value13_8 = ValueProvider13.get8();
	public static String value13_9 = ValueProvider13.get9();
	/**
	 * Group 14 fills value14_0 to value14_9 from ValueProvider14. Each field is a plain String
	 * reference. Refilling one, here or in ensureLoaded, replaces the reference, and a string a
	 * caller read earlier remains the same object it was.
	 */
	public static String value14_0 = ValueProvider14.get0();
	public static String value14_1 = ValueProvider14.get1();
	public static String value14_2 = ValueProvider14.get2();
	public static String value14_3 = ValueProvider14.get3();
	public static String value14_4 = ValueProvider14.get4();
	public static String value14_5 = ValueProvider14.get5();
	public static String value14_6 = ValueProvider14.get6();
	public static String value14_7 = ValueProvider14.get7();
	public static String value14_8 = ValueProvider14.get8();
	public static String value14_9 = ValueProvider14.get9();
	/**
	 * Group 15 fills value15_0 to value15_9. Without the final modifier these are not compile-time
	 * constants, so every read fetches the field at run time. A reader therefore sees a value that
	 * ensureLoaded assigned after the class was initialized.
	 */
	public static String value15_0 = ValueProvider15.get0();
	public static String value15_1 = ValueProvider15.get1();
	public static String value15_2 = ValueProvider15.get2();
	public static String value15_3 = ValueProvider15.get3();
	public static String value15_4 = ValueProvider15.get4();
	public static String value15_5 = ValueProvider15.get5();
	public static String value15_6 = ValueProvider15.get6();
	public static String value15_7 = ValueProvider15.get7();
	public static String value15_8 = ValueProvider15.get8();
	public static String value15_9 = ValueProvider15.get9();
	/**
	 * Group 16 comes from ValueProvider16, initializers 151 to 160. Its ten results count toward
	 * the 246 values the class holds: 24 providers with ten getters each, plus six from
	 * ValueProvider25.
	 */
	public static String value16_0 = ValueProvider16.get0();
	public static String value16_1 = ValueProvider16.get1();
	public static String value16_2 = ValueProvider16.get2();
	public static String value16_3 = ValueProvider16.get3();
	public static String value16_4 = ValueProvider16.get4();
	public static String value16_5 = ValueProvider16.get5();
	public static String value16_6 = ValueProvider16.get6();
	public static String value16_7 = ValueProvider16.get7();
	public static String value16_8 = ValueProvider16.get8();
	public static String value16_9 = ValueProvider16.get9();
	/**
	 * Group 17 covers ValueProvider17, initializers 161 to 170. For example, if get5() returns
	 * null here, value17_5 starts as null, and its block in ensureLoaded calls get5() again on the
	 * next run.
	 */
	public static String value17_0 = ValueProvider17.get0();
	public static String value17_1 = ValueProvider17.get1();
	public static String value17_2 = ValueProvider17.get2();
	public static String value17_3 = ValueProvider17.get3();
	public static String value17_4 = ValueProvider17.get4();
	public static String value17_5 = ValueProvider17.get5();
	public static String value17_6 = ValueProvider17.get6();
	public static String value17_7 = ValueProvider17.get7();
	public static String value17_8 = ValueProvider17.get8();
	public static String value17_9 = ValueProvider17.get9();
	/**
	 * Group 18 comes from ValueProvider18. The imported TextUtils class is used only by
	 * ensureLoaded; these initializers call nothing but the provider getters, and store each
	 * result without inspecting it.
	 */
	public static String value18_0 = ValueProvider18.get0();
	public static String value18_1 = ValueProvider18.get1();
	public static String value18_2 = ValueProvider18.get2();
	public static String value18_3 = ValueProvider18.get3();
	public static String value18_4 = ValueProvider18.get4();
	public static String value18_5 = ValueProvider18.get5();
	public static String value18_6 = ValueProvider18.get6();
	public static String value18_7 = ValueProvider18.get7();
	public static String value18_8 = ValueProvider18.get8();
	public static String value18_9 = ValueProvider18.get9();
	/**
	 * Group 19 covers ValueProvider19, getters 0 to 9. No field in any group is computed from
	 * another field, so the declaration order only fixes when each getter runs, not how a stored
	 * value is formed.
	 */
	public static String value19_0 = ValueProvider19.get0();
	public static String value19_1 = ValueProvider19.get1();
	public static String value19_2 = ValueProvider19.get2();
	public static String value19_3 = ValueProvider19.get3();
	public static String value19_4 = ValueProvider19.get4();
	public static String value19_5 = ValueProvider19.get5();
	public static String value19_6 = ValueProvider19.get6();
	public static String value19_7 = ValueProvider19.get7();
	public static String value19_8 = ValueProvider19.get8();
	public static String value19_9 = ValueProvider19.get9();
	/**
	 * Group 20 comes from ValueProvider20, initializers 191 to 200. When value20_9 has been
	 * assigned, exactly 200 of the 246 fields are set.
	 */
	public static String value20_0 = ValueProvider20.get0();
	public static String value20_1 = ValueProvider20.get1();
	public static String value20_2 = ValueProvider20.get2();
	public static String value20_3 = ValueProvider20.get3();
	public static String value20_4 = ValueProvider20.get4();
	public static String value20_5 = ValueProvider20.get5();
	public static String value20_6 = ValueProvider20.get6();
	public static String value20_7 = ValueProvider20.get7();
	public static String value20_8 = ValueProvider20.get8();
	public static String value20_9 = ValueProvider20.get9();
	/**
	 * Group 21 covers ValueProvider21, initializers 201 to 210. While these run, every field
	 * declared below still holds Java's default of null. Any code that reads ConfigValues during
	 * this phase would see null for group 22 onward.
	 */
	public static String value21_0 = ValueProvider21.get0();
	public static String value21_1 = ValueProvider21.get1();
	public static String value21_2 = ValueProvider21.get2();
	public static String value21_3 = ValueProvider21.get3();
	public static String value21_4 = ValueProvider21.get4();
	public static String value21_5 = ValueProvider21.get5();
	public static String value21_6 = ValueProvider21.get6();
	public static String value21_7 = ValueProvider21.get7();
	public static String value21_8 = ValueProvider21.get8();
	public static String value21_9 = ValueProvider21.get9();
	/**
	 * Group 22 comes from ValueProvider22, initializers 211 to 220. ensureLoaded checks this group
	 * immediately after group 21 and before group 23, matching this order exactly.
	 */
	public static String value22_0 = ValueProvider22.get0();
	public static String value22_1 = ValueProvider22.get1();
	public static String value22_2 = ValueProvider22.get2();
	public static String value22_3 = ValueProvider22.get3();
	public static String value22_4 = ValueProvider22.get4();
	public static String value22_5 = ValueProvider22.get5();
	public static String value22_6 = ValueProvider22.get6();
	public static String value22_7 = ValueProvider22.get7();
	public static String value22_8 = ValueProvider22.get8();
	public static String value22_9 = ValueProvider22.get9();
	/**
	 * Group 23 covers ValueProvider23, initializers 221 to 230. Each getter is called once here,
	 * and again only from ensureLoaded while its field is empty. The total number of calls per
	 * getter is therefore one, plus the number of ensureLoaded runs that found its field null or
	 * empty.
	 */
	public static String value23_0 = ValueProvider23.get0();
	public static String value23_1 = ValueProvider23.get1();
	public static String value23_2 = ValueProvider23.get2();
	public static String value23_3 = ValueProvider23.get3();
	public static String value23_4 = ValueProvider23.get4();
	public static String value23_5 = ValueProvider23.get5();
	public static String value23_6 = ValueProvider23.get6();
	public static String value23_7 = ValueProvider23.get7();
	public static String value23_8 = ValueProvider23.get8();
	public static String value23_9 = ValueProvider23.get9();
	/**
	 * Group 24 comes from ValueProvider24, initializers 231 to 240. It is the last group with all
	 * ten getters, so 240 fields are set after value24_9.
	 */
	public static String value24_0 = ValueProvider24.get0();
	public static String value24_1 = ValueProvider24.get1();
	public static String value24_2 = ValueProvider24.get2();
	public static String value24_3 = ValueProvider24.get3();
	public static String value24_4 = ValueProvider24.get4();
	public static String value24_5 = ValueProvider24.get5();
	public static String value24_6 = ValueProvider24.get6();
	public static String value24_7 = ValueProvider24.get7();
	public static String value24_8 = ValueProvider24.get8();
	public static String value24_9 = ValueProvider24.get9();
	/**
	 * ValueProvider25 contributes only get0() to get5(), so value25_5 is field 246 and the last
	 * initializer. No value25_6 to value25_9 exists, and ensureLoaded also stops after value25_5.
	 */
	public static String value25_0 = ValueProvider25.get0();
	public static String value25_1 = ValueProvider25.get1();
	public static String value25_2 = ValueProvider25.get2();
	public static String value25_3 = ValueProvider25.get3();
	public static String value25_4 = ValueProvider25.get4();
	public static String value25_5 = ValueProvider25.get5();

	// Reloads every value that is still empty; returns false if a reloaded value came back empty.
	public static boolean ensureLoaded() {
		// nonEmpty starts true and is only ever combined with &=, so it can go from true to false
		// but never back. If no field is empty, no getter is called, and after the 246 guard
		// checks the method returns true.
		boolean nonEmpty = true;
		// Every block below follows the same steps. It tests the field with TextUtils.isEmpty,
		// which is true for null and for length zero. Only then does it call the same getter the
		// initializer used, store the result and fold its emptiness into nonEmpty. A field that
		// already holds text is skipped without any call. For example, if value1_0 is null and
		// get0() now returns an empty string, value1_0 becomes that empty string and nonEmpty
		// becomes false.
		if (TextUtils.isEmpty(value1_0)) {
			try {
				// The assignment comes before the emptiness test, so even a null or empty result
				// replaces the old value. If get0() throws, the assignment never happens and
				// value1_0 keeps the value it had.
				value1_0 = ValueProvider01.get0();
				// &= on booleans evaluates both sides, so this isEmpty check still runs when
				// nonEmpty is already false. false & true stays false.
				nonEmpty &= !TextUtils.isEmpty(value1_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value1_1)) {
			try {
				value1_1 = ValueProvider01.get1();
				nonEmpty &= !TextUtils.isEmpty(value1_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value1_2)) {
			try {
				value1_2 = ValueProvider01.get2();
				nonEmpty &= !TextUtils.isEmpty(value1_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value1_3)) {
			try {
				value1_3 = ValueProvider01.get3();
				nonEmpty &= !TextUtils.isEmpty(value1_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value1_4)) {
			try {
				value1_4 = ValueProvider01.get4();
				nonEmpty &= !TextUtils.isEmpty(value1_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value1_5)) {
			try {
				value1_5 = ValueProvider01.get5();
				nonEmpty &= !TextUtils.isEmpty(value1_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value1_6)) {
			try {
				value1_6 = ValueProvider01.get6();
				nonEmpty &= !TextUtils.isEmpty(value1_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value1_7)) {
			try {
				value1_7 = ValueProvider01.get7();
				nonEmpty &= !TextUtils.isEmpty(value1_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value1_8)) {
			try {
				value1_8 = ValueProvider01.get8();
				nonEmpty &= !TextUtils.isEmpty(value1_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value1_9)) {
			try {
				value1_9 = ValueProvider01.get9();
				nonEmpty &= !TextUtils.isEmpty(value1_9);
			} catch (Exception e) {
			}
		}
		// Group 2 retries ValueProvider02 for whichever of value2_0 to value2_9 is still null or
		// empty. For example, if value2_4 is empty and get4() now returns text, value2_4 is
		// replaced and nonEmpty keeps its current value, since true & true is true and false &
		// true is false.
		if (TextUtils.isEmpty(value2_0)) {
			try {
				value2_0 = ValueProvider02.get0();
				nonEmpty &= !TextUtils.isEmpty(value2_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value2_1)) {
			try {
				value2_1 = ValueProvider02.get1();
				nonEmpty &= !TextUtils.isEmpty(value2_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value2_2)) {
			try {
				value2_2 = ValueProvider02.get2();
				nonEmpty &= !TextUtils.isEmpty(value2_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value2_3)) {
			try {
				value2_3 = ValueProvider02.get3();
				nonEmpty &= !TextUtils.isEmpty(value2_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value2_4)) {
			try {
				value2_4 = ValueProvider02.get4();
				nonEmpty &= !TextUtils.isEmpty(value2_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value2_5)) {
			try {
				value2_5 = ValueProvider02.get5();
				nonEmpty &= !TextUtils.isEmpty(value2_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value2_6)) {
			try {
				value2_6 = ValueProvider02.get6();
				nonEmpty &= !TextUtils.isEmpty(value2_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value2_7)) {
			try {
				value2_7 = ValueProvider02.get7();
				nonEmpty &= !TextUtils.isEmpty(value2_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value2_8)) {
			try {
				value2_8 = ValueProvider02.get8();
				nonEmpty &= !TextUtils.isEmpty(value2_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value2_9)) {
			try {
				value2_9 = ValueProvider02.get9();
				nonEmpty &= !TextUtils.isEmpty(value2_9);
			} catch (Exception e) {
			}
		}
		// Group 3 covers ValueProvider03. Each block has its own try, so a getter that throws
		// affects only its own field. The remaining fields of this group, and every later group,
		// are still checked and retried.
		if (TextUtils.isEmpty(value3_0)) {
			try {
				value3_0 = ValueProvider03.get0();
				nonEmpty &= !TextUtils.isEmpty(value3_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value3_1)) {
			try {
				value3_1 = ValueProvider03.get1();
				nonEmpty &= !TextUtils.isEmpty(value3_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value3_2)) {
			try {
				value3_2 = ValueProvider03.get2();
				nonEmpty &= !TextUtils.isEmpty(value3_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value3_3)) {
			try {
				value3_3 = ValueProvider03.get3();
				nonEmpty &= !TextUtils.isEmpty(value3_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value3_4)) {
			try {
				value3_4 = ValueProvider03.get4();
				nonEmpty &= !TextUtils.isEmpty(value3_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value3_5)) {
			try {
				value3_5 = ValueProvider03.get5();
				nonEmpty &= !TextUtils.isEmpty(value3_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value3_6)) {
			try {
				value3_6 = ValueProvider03.get6();
				nonEmpty &= !TextUtils.isEmpty(value3_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value3_7)) {
			try {
				value3_7 = ValueProvider03.get7();
				nonEmpty &= !TextUtils.isEmpty(value3_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value3_8)) {
			try {
				value3_8 = ValueProvider03.get8();
				nonEmpty &= !TextUtils.isEmpty(value3_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value3_9)) {
			try {
				value3_9 = ValueProvider03.get9();
				nonEmpty &= !TextUtils.isEmpty(value3_9);
			} catch (Exception e) {
			}
		}
		// Group 4. An exception from a getter skips both the assignment and the &= line. That
		// field stays empty, and nonEmpty is not lowered for it, so the return value reflects only
		// retries that finished and came back null or empty.
		if (TextUtils.isEmpty(value4_0)) {
			try {
				value4_0 = ValueProvider04.get0();
				nonEmpty &= !TextUtils.isEmpty(value4_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value4_1)) {
			try {
				value4_1 = ValueProvider04.get1();
				nonEmpty &= !TextUtils.isEmpty(value4_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value4_2)) {
			try {
				value4_2 = ValueProvider04.get2();
				nonEmpty &= !TextUtils.isEmpty(value4_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value4_3)) {
			try {
				value4_3 = ValueProvider04.get3();
				nonEmpty &= !TextUtils.isEmpty(value4_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value4_4)) {
			try {
				value4_4 = ValueProvider04.get4();
				nonEmpty &= !TextUtils.isEmpty(value4_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value4_5)) {
			try {
				value4_5 = ValueProvider04.get5();
				nonEmpty &= !TextUtils.isEmpty(value4_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value4_6)) {
			try {
				value4_6 = ValueProvider04.get6();
				nonEmpty &= !TextUtils.isEmpty(value4_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value4_7)) {
			try {
				value4_7 = ValueProvider04.get7();
				nonEmpty &= !TextUtils.isEmpty(value4_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value4_8)) {
			try {
				value4_8 = ValueProvider04.get8();
				nonEmpty &= !TextUtils.isEmpty(value4_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value4_9)) {
			try {
				value4_9 = ValueProvider04.get9();
				nonEmpty &= !TextUtils.isEmpty(value4_9);
			} catch (Exception e) {
			}
		}
		// Group 5 covers ValueProvider05. catch (Exception) also catches runtime exceptions thrown
		// inside a getter, such as NullPointerException. An Error such as OutOfMemoryError is not
		// an Exception, so it leaves this method at once and skips every later block.
		if (TextUtils.isEmpty(value5_0)) {
			try {
				value5_0 = ValueProvider05.get0();
				nonEmpty &= !TextUtils.isEmpty(value5_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value5_1)) {
			try {
				value5_1 = ValueProvider05.get1();
				nonEmpty &= !TextUtils.isEmpty(value5_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value5_2)) {
			try {
				value5_2 = ValueProvider05.get2();
				nonEmpty &= !TextUtils.isEmpty(value5_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value5_3)) {
			try {
				value5_3 = ValueProvider05.get3();
				nonEmpty &= !TextUtils.isEmpty(value5_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value5_4)) {
			try {
				value5_4 = ValueProvider05.get4();
				nonEmpty &= !TextUtils.isEmpty(value5_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value5_5)) {
			try {
				value5_5 = ValueProvider05.get5();
				nonEmpty &= !TextUtils.isEmpty(value5_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value5_6)) {
			try {
				value5_6 = ValueProvider05.get6();
				nonEmpty &= !TextUtils.isEmpty(value5_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value5_7)) {
			try {
				value5_7 = ValueProvider05.get7();
				nonEmpty &= !TextUtils.isEmpty(value5_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value5_8)) {
			try {
				value5_8 = ValueProvider05.get8();
				nonEmpty &= !TextUtils.isEmpty(value5_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value5_9)) {
			try {
				value5_9 = ValueProvider05.get9();
				nonEmpty &= !TextUtils.isEmpty(value5_9);
			} catch (Exception e) {
			}
		}
		// Group 6. After ConfigValues has finished initializing, each ValueProvider getter has
		// already run once through the field initializers. A call from this block is therefore a
		// repeat call to a provider whose class is already set up.
		if (TextUtils.isEmpty(value6_0)) {
			try {
				value6_0 = ValueProvider06.get0();
				nonEmpty &= !TextUtils.isEmpty(value6_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value6_1)) {
			try {
				value6_1 = ValueProvider06.get1();
				nonEmpty &= !TextUtils.isEmpty(value6_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value6_2)) {
			try {
				value6_2 = ValueProvider06.get2();
				nonEmpty &= !TextUtils.isEmpty(value6_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value6_3)) {
			try {
				value6_3 = ValueProvider06.get3();
				nonEmpty &= !TextUtils.isEmpty(value6_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value6_4)) {
			try {
				value6_4 = ValueProvider06.get4();
				nonEmpty &= !TextUtils.isEmpty(value6_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value6_5)) {
			try {
				value6_5 = ValueProvider06.get5();
				nonEmpty &= !TextUtils.isEmpty(value6_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value6_6)) {
			try {
				value6_6 = ValueProvider06.get6();
				nonEmpty &= !TextUtils.isEmpty(value6_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value6_7)) {
			try {
				value6_7 = ValueProvider06.get7();
				nonEmpty &= !TextUtils.isEmpty(value6_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value6_8)) {
			try {
				value6_8 = ValueProvider06.get8();
				nonEmpty &= !TextUtils.isEmpty(value6_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value6_9)) {
			try {
				value6_9 = ValueProvider06.get9();
				nonEmpty &= !TextUtils.isEmpty(value6_9);
			} catch (Exception e) {
			}
		}
		// Group 7 covers ValueProvider07. The blocks follow the declaration order, so getters are
		// retried from group 1 to group 25 and, within a group, from get0 upward. Any getter with
		// side effects sees the same relative order as during initialization, except for those
		// skipped because their fields hold text.
		if (TextUtils.isEmpty(value7_0)) {
			try {
				value7_0 = ValueProvider07.get0();
				nonEmpty &= !TextUtils.isEmpty(value7_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value7_1)) {
			try {
				value7_1 = ValueProvider07.get1();
				nonEmpty &= !TextUtils.isEmpty(value7_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value7_2)) {
			try {
				value7_2 = ValueProvider07.get2();
				nonEmpty &= !TextUtils.isEmpty(value7_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value7_3)) {
			try {
				value7_3 = ValueProvider07.get3();
				nonEmpty &= !TextUtils.isEmpty(value7_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value7_4)) {
			try {
				value7_4 = ValueProvider07.get4();
				nonEmpty &= !TextUtils.isEmpty(value7_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value7_5)) {
			try {
				value7_5 = ValueProvider07.get5();
				nonEmpty &= !TextUtils.isEmpty(value7_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value7_6)) {
			try {
				value7_6 = ValueProvider07.get6();
				nonEmpty &= !TextUtils.isEmpty(value7_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value7_7)) {
			try {
				value7_7 = ValueProvider07.get7();
				nonEmpty &= !TextUtils.isEmpty(value7_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value7_8)) {
			try {
				value7_8 = ValueProvider07.get8();
				nonEmpty &= !TextUtils.isEmpty(value7_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value7_9)) {
			try {
				value7_9 = ValueProvider07.get9();
				nonEmpty &= !TextUtils.isEmpty(value7_9);
			} catch (Exception e) {
			}
		}
		// Group 8. Consider two calls in turn. On the first, value8_2 is empty and get2() returns
		// null, so value8_2 stays null and the method returns false. On the second, get2() returns
		// text, value8_2 takes it, and the method returns true if no other retry comes back empty.
		if (TextUtils.isEmpty(value8_0)) {
			try {
				value8_0 = ValueProvider08.get0();
				nonEmpty &= !TextUtils.isEmpty(value8_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value8_1)) {
			try {
				value8_1 = ValueProvider08.get1();
				nonEmpty &= !TextUtils.isEmpty(value8_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value8_2)) {
			try {
				value8_2 = ValueProvider08.get2();
				nonEmpty &= !TextUtils.isEmpty(value8_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value8_3)) {
			try {
				value8_3 = ValueProvider08.get3();
				nonEmpty &= !TextUtils.isEmpty(value8_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value8_4)) {
			try {
				value8_4 = ValueProvider08.get4();
				nonEmpty &= !TextUtils.isEmpty(value8_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value8_5)) {
			try {
				value8_5 = ValueProvider08.get5();
				nonEmpty &= !TextUtils.isEmpty(value8_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value8_6)) {
			try {
				value8_6 = ValueProvider08.get6();
				nonEmpty &= !TextUtils.isEmpty(value8_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value8_7)) {
			try {
				value8_7 = ValueProvider08.get7();
				nonEmpty &= !TextUtils.isEmpty(value8_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value8_8)) {
			try {
				value8_8 = ValueProvider08.get8();
				nonEmpty &= !TextUtils.isEmpty(value8_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value8_9)) {
			try {
				value8_9 = ValueProvider08.get9();
				nonEmpty &= !TextUtils.isEmpty(value8_9);
			} catch (Exception e) {
			}
		}
		// Group 9 covers ValueProvider09. A field filled by an earlier call of this method is no
		// longer empty, so later calls cost it only the guard check. When every field already
		// holds text, a call performs just 246 checks and no getter calls.
		if (TextUtils.isEmpty(value9_0)) {
			try {
				value9_0 = ValueProvider09.get0();
				nonEmpty &= !TextUtils.isEmpty(value9_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value9_1)) {
			try {
				value9_1 = ValueProvider09.get1();
				nonEmpty &= !TextUtils.isEmpty(value9_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value9_2)) {
			try {
				value9_2 = ValueProvider09.get2();
				nonEmpty &= !TextUtils.isEmpty(value9_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value9_3)) {
			try {
				value9_3 = ValueProvider09.get3();
				nonEmpty &= !TextUtils.isEmpty(value9_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value9_4)) {
			try {
				value9_4 = ValueProvider09.get4();
				nonEmpty &= !TextUtils.isEmpty(value9_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value9_5)) {
			try {
				value9_5 = ValueProvider09.get5();
				nonEmpty &= !TextUtils.isEmpty(value9_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value9_6)) {
			try {
				value9_6 = ValueProvider09.get6();
				nonEmpty &= !TextUtils.isEmpty(value9_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value9_7)) {
			try {
				value9_7 = ValueProvider09.get7();
				nonEmpty &= !TextUtils.isEmpty(value9_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value9_8)) {
			try {
				value9_8 = ValueProvider09.get8();
				nonEmpty &= !TextUtils.isEmpty(value9_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value9_9)) {
			try {
				value9_9 = ValueProvider09.get9();
				nonEmpty &= !TextUtils.isEmpty(value9_9);
			} catch (Exception e) {
			}
		}
		// Group 10 begins the two-digit providers. value10_M pairs with ValueProvider10.getM()
		// exactly as in the field list. If that list and these blocks ever differ, a field would
		// be retried from a different getter than the one that first set it.
		if (TextUtils.isEmpty(value10_0)) {
			try {
				value10_0 = ValueProvider10.get0();
				nonEmpty &= !TextUtils.isEmpty(value10_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value10_1)) {
			try {
				value10_1 = ValueProvider10.get1();
				nonEmpty &= !TextUtils.isEmpty(value10_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value10_2)) {
			try {
				value10_2 = ValueProvider10.get2();
				nonEmpty &= !TextUtils.isEmpty(value10_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value10_3)) {
			try {
				value10_3 = ValueProvider10.get3();
				nonEmpty &= !TextUtils.isEmpty(value10_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value10_4)) {
			try {
				value10_4 = ValueProvider10.get4();
				nonEmpty &= !TextUtils.isEmpty(value10_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value10_5)) {
			try {
				value10_5 = ValueProvider10.get5();
				nonEmpty &= !TextUtils.isEmpty(value10_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value10_6)) {
			try {
				value10_6 = ValueProvider10.get6();
				nonEmpty &= !TextUtils.isEmpty(value10_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value10_7)) {
			try {
				value10_7 = ValueProvider10.get7();
				nonEmpty &= !TextUtils.isEmpty(value10_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value10_8)) {
			try {
				value10_8 = ValueProvider10.get8();
				nonEmpty &= !TextUtils.isEmpty(value10_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value10_9)) {
			try {
				value10_9 = ValueProvider10.get9();
				nonEmpty &= !TextUtils.isEmpty(value10_9);
			} catch (Exception e) {
			}
		}
		// Group 11. The boolean result does not say which field is still empty. A caller that
		// needs a particular value has to test that field itself after the call.
		if (TextUtils.isEmpty(value11_0)) {
			try {
				value11_0 = ValueProvider11.get0();
				nonEmpty &= !TextUtils.isEmpty(value11_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value11_1)) {
			try {
				value11_1 = ValueProvider11.get1();
				nonEmpty &= !TextUtils.isEmpty(value11_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value11_2)) {
			try {
				value11_2 = ValueProvider11.get2();
				nonEmpty &= !TextUtils.isEmpty(value11_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value11_3)) {
			try {
				value11_3 = ValueProvider11.get3();
				nonEmpty &= !TextUtils.isEmpty(value11_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value11_4)) {
			try {
				value11_4 = ValueProvider11.get4();
				nonEmpty &= !TextUtils.isEmpty(value11_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value11_5)) {
			try {
				value11_5 = ValueProvider11.get5();
				nonEmpty &= !TextUtils.isEmpty(value11_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value11_6)) {
			try {
				value11_6 = ValueProvider11.get6();
				nonEmpty &= !TextUtils.isEmpty(value11_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value11_7)) {
			try {
				value11_7 = ValueProvider11.get7();
				nonEmpty &= !TextUtils.isEmpty(value11_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value11_8)) {
			try {
				value11_8 = ValueProvider11.get8();
				nonEmpty &= !TextUtils.isEmpty(value11_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value11_9)) {
			try {
				value11_9 = ValueProvider11.get9();
				nonEmpty &= !TextUtils.isEmpty(value11_9);
			} catch (Exception e) {
			}
		}
		// Group 12. Suppose three fields here are empty. value12_1 comes back with text, value12_5
		// comes back null, and value12_8's getter throws. Afterwards value12_1 holds text,
		// value12_5 is null and value12_8 is unchanged. nonEmpty is false because of value12_5
		// alone.
		if (TextUtils.isEmpty(value12_0)) {
			try {
				value12_0 = ValueProvider12.get0();
				nonEmpty &= !TextUtils.isEmpty(value12_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value12_1)) {
			try {
				value12_1 = ValueProvider12.get1();
				nonEmpty &= !TextUtils.isEmpty(value12_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value12_2)) {
			try {
				value12_2 = ValueProvider12.get2();
				nonEmpty &= !TextUtils.isEmpty(value12_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value12_3)) {
			try {
				value12_3 = ValueProvider12.get3();
				nonEmpty &= !TextUtils.isEmpty(value12_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value12_4)) {
			try {
				value12_4 = ValueProvider12.get4();
				nonEmpty &= !TextUtils.isEmpty(value12_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value12_5)) {
			try {
				value12_5 = ValueProvider12.get5();
				nonEmpty &= !TextUtils.isEmpty(value12_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value12_6)) {
			try {
				value12_6 = ValueProvider12.get6();
				nonEmpty &= !TextUtils.isEmpty(value12_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value12_7)) {
			try {
				value12_7 = ValueProvider12.get7();
				nonEmpty &= !TextUtils.isEmpty(value12_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value12_8)) {
			try {
				value12_8 = ValueProvider12.get8();
				nonEmpty &= !TextUtils.isEmpty(value12_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value12_9)) {
			try {
				value12_9 = ValueProvider12.get9();
				nonEmpty &= !TextUtils.isEmpty(value12_9);
			} catch (Exception e) {
			}
		}
		// Group 13 covers ValueProvider13. The guard and the flag test both use TextUtils.isEmpty,
		// so a field counts as loaded under exactly the rule that decides whether it needs a
		// retry.
		if (TextUtils.isEmpty(value13_0)) {
			try {
				value13_0 = ValueProvider13.get0();
				nonEmpty &= !TextUtils.isEmpty(value13_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value13_1)) {
			try {
				value13_1 = ValueProvider13.get1();
				nonEmpty &= !TextUtils.isEmpty(value13_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value13_2)) {
			try {
				value13_2 = ValueProvider13.get2();
				nonEmpty &= !TextUtils.isEmpty(value13_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value13_3)) {
			try {
				value13_3 = ValueProvider13.get3();
				nonEmpty &= !TextUtils.isEmpty(value13_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value13_4)) {
			try {
				value13_4 = ValueProvider13.get4();
				nonEmpty &= !TextUtils.isEmpty(value13_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value13_5)) {
			try {
				value13_5 = ValueProvider13.get5();
				nonEmpty &= !TextUtils.isEmpty(value13_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value13_6)) {
			try {
				value13_6 = ValueProvider13.get6();
				nonEmpty &= !TextUtils.isEmpty(value13_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value13_7)) {
			try {
				value13_7 = ValueProvider13.get7();
				nonEmpty &= !TextUtils.isEmpty(value13_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value13_8)) {
			try {
				value13_8 = ValueProvider13.get8();
				nonEmpty &= !TextUtils.isEmpty(value13_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value13_9)) {
			try {
				value13_9 = ValueProvider13.get9();
				nonEmpty &= !TextUtils.isEmpty(value13_9);
			} catch (Exception e) {
			}
		}
		// Group 14. The method also returns true when every field already held text, so a true
		// result does not show whether any getter was called in this run.
		if (TextUtils.isEmpty(value14_0)) {
			try {
				value14_0 = ValueProvider14.get0();
				nonEmpty &= !TextUtils.isEmpty(value14_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value14_1)) {
			try {
				value14_1 = ValueProvider14.get1();
				nonEmpty &= !TextUtils.isEmpty(value14_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value14_2)) {
			try {
				value14_2 = ValueProvider14.get2();
				nonEmpty &= !TextUtils.isEmpty(value14_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value14_3)) {
			try {
				value14_3 = ValueProvider14.get3();
				nonEmpty &= !TextUtils.isEmpty(value14_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value14_4)) {
			try {
				value14_4 = ValueProvider14.get4();
				nonEmpty &= !TextUtils.isEmpty(value14_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value14_5)) {
			try {
				value14_5 = ValueProvider14.get5();
				nonEmpty &= !TextUtils.isEmpty(value14_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value14_6)) {
			try {
				value14_6 = ValueProvider14.get6();
				nonEmpty &= !TextUtils.isEmpty(value14_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value14_7)) {
			try {
				value14_7 = ValueProvider14.get7();
				nonEmpty &= !TextUtils.isEmpty(value14_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value14_8)) {
			try {
				value14_8 = ValueProvider14.get8();
				nonEmpty &= !TextUtils.isEmpty(value14_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value14_9)) {
			try {
				value14_9 = ValueProvider14.get9();
				nonEmpty &= !TextUtils.isEmpty(value14_9);
			} catch (Exception e) {
			}
		}
		// Group 15 covers ValueProvider15. This method never writes a field that passes the
		// isEmpty guard, so text that outside code assigned to a field is kept as long as it is
		// non-empty.
		if (TextUtils.isEmpty(value15_0)) {
			try {
				value15_0 = ValueProvider15.get0();
				nonEmpty &= !TextUtils.isEmpty(value15_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value15_1)) {
			try {
				value15_1 = ValueProvider15.get1();
				nonEmpty &= !TextUtils.isEmpty(value15_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value15_2)) {
			try {
				value15_2 = ValueProvider15.get2();
				nonEmpty &= !TextUtils.isEmpty(value15_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value15_3)) {
			try {
				value15_3 = ValueProvider15.get3();
				nonEmpty &= !TextUtils.isEmpty(value15_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value15_4)) {
			try {
				value15_4 = ValueProvider15.get4();
				nonEmpty &= !TextUtils.isEmpty(value15_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value15_5)) {
			try {
				value15_5 = ValueProvider15.get5();
				nonEmpty &= !TextUtils.isEmpty(value15_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value15_6)) {
			try {
				value15_6 = ValueProvider15.get6();
				nonEmpty &= !TextUtils.isEmpty(value15_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value15_7)) {
			try {
				value15_7 = ValueProvider15.get7();
				nonEmpty &= !TextUtils.isEmpty(value15_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value15_8)) {
			try {
				value15_8 = ValueProvider15.get8();
				nonEmpty &= !TextUtils.isEmpty(value15_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value15_9)) {
			try {
				value15_9 = ValueProvider15.get9();
				nonEmpty &= !TextUtils.isEmpty(value15_9);
			} catch (Exception e) {
			}
		}
		// Group 16. Each retry runs in the caller's thread and waits for the getter to return. A
		// whole call therefore takes as long as all its retries added together, up to 246 getter
		// calls when every field is empty.
		if (TextUtils.isEmpty(value16_0)) {
			try {
				value16_0 = ValueProvider16.get0();
				nonEmpty &= !TextUtils.isEmpty(value16_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value16_1)) {
			try {
				value16_1 = ValueProvider16.get1();
				nonEmpty &= !TextUtils.isEmpty(value16_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value16_2)) {
			try {
				value16_2 = ValueProvider16.get2();
				nonEmpty &= !TextUtils.isEmpty(value16_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value16_3)) {
			try {
				value16_3 = ValueProvider16.get3();
				nonEmpty &= !TextUtils.isEmpty(value16_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value16_4)) {
			try {
				value16_4 = ValueProvider16.get4();
				nonEmpty &= !TextUtils.isEmpty(value16_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value16_5)) {
			try {
				value16_5 = ValueProvider16.get5();
				nonEmpty &= !TextUtils.isEmpty(value16_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value16_6)) {
			try {
				value16_6 = ValueProvider16.get6();
				nonEmpty &= !TextUtils.isEmpty(value16_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value16_7)) {
			try {
				value16_7 = ValueProvider16.get7();
				nonEmpty &= !TextUtils.isEmpty(value16_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value16_8)) {
			try {
				value16_8 = ValueProvider16.get8();
				nonEmpty &= !TextUtils.isEmpty(value16_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value16_9)) {
			try {
				value16_9 = ValueProvider16.get9();
				nonEmpty &= !TextUtils.isEmpty(value16_9);
			} catch (Exception e) {
			}
		}
		// Group 17. If only value17_3 and value17_9 are empty, this group makes two getter calls,
		// get3() and get9(). It performs ten guard checks, eight of which skip, plus two flag
		// checks.
		if (TextUtils.isEmpty(value17_0)) {
			try {
				value17_0 = ValueProvider17.get0();
				nonEmpty &= !TextUtils.isEmpty(value17_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value17_1)) {
			try {
				value17_1 = ValueProvider17.get1();
				nonEmpty &= !TextUtils.isEmpty(value17_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value17_2)) {
			try {
				value17_2 = ValueProvider17.get2();
				nonEmpty &= !TextUtils.isEmpty(value17_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value17_3)) {
			try {
				value17_3 = ValueProvider17.get3();
				nonEmpty &= !TextUtils.isEmpty(value17_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value17_4)) {
			try {
				value17_4 = ValueProvider17.get4();
				nonEmpty &= !TextUtils.isEmpty(value17_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value17_5)) {
			try {
				value17_5 = ValueProvider17.get5();
				nonEmpty &= !TextUtils.isEmpty(value17_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value17_6)) {
			try {
				value17_6 = ValueProvider17.get6();
				nonEmpty &= !TextUtils.isEmpty(value17_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value17_7)) {
			try {
				value17_7 = ValueProvider17.get7();
				nonEmpty &= !TextUtils.isEmpty(value17_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value17_8)) {
			try {
				value17_8 = ValueProvider17.get8();
				nonEmpty &= !TextUtils.isEmpty(value17_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value17_9)) {
			try {
				value17_9 = ValueProvider17.get9();
				nonEmpty &= !TextUtils.isEmpty(value17_9);
			} catch (Exception e) {
			}
		}
		// Group 18 covers ValueProvider18. The caught exception is dropped without being recorded.
		// The only trace a failed getter leaves is its field staying empty after the call.
		if (TextUtils.isEmpty(value18_0)) {
			try {
				value18_0 = ValueProvider18.get0();
				nonEmpty &= !TextUtils.isEmpty(value18_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value18_1)) {
			try {
				value18_1 = ValueProvider18.get1();
				nonEmpty &= !TextUtils.isEmpty(value18_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value18_2)) {
			try {
				value18_2 = ValueProvider18.get2();
				nonEmpty &= !TextUtils.isEmpty(value18_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value18_3)) {
			try {
				value18_3 = ValueProvider18.get3();
				nonEmpty &= !TextUtils.isEmpty(value18_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value18_4)) {
			try {
				value18_4 = ValueProvider18.get4();
				nonEmpty &= !TextUtils.isEmpty(value18_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value18_5)) {
			try {
				value18_5 = ValueProvider18.get5();
				nonEmpty &= !TextUtils.isEmpty(value18_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value18_6)) {
			try {
				value18_6 = ValueProvider18.get6();
				nonEmpty &= !TextUtils.isEmpty(value18_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value18_7)) {
			try {
				value18_7 = ValueProvider18.get7();
				nonEmpty &= !TextUtils.isEmpty(value18_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value18_8)) {
			try {
				value18_8 = ValueProvider18.get8();
				nonEmpty &= !TextUtils.isEmpty(value18_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value18_9)) {
			try {
				value18_9 = ValueProvider18.get9();
				nonEmpty &= !TextUtils.isEmpty(value18_9);
			} catch (Exception e) {
			}
		}
		// Group 19. nonEmpty may already be false from an earlier group, yet these blocks still
		// run and still store whatever their getters return. The flag never stops or skips any
		// work.
		if (TextUtils.isEmpty(value19_0)) {
			try {
				value19_0 = ValueProvider19.get0();
				nonEmpty &= !TextUtils.isEmpty(value19_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value19_1)) {
			try {
				value19_1 = ValueProvider19.get1();
				nonEmpty &= !TextUtils.isEmpty(value19_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value19_2)) {
			try {
				value19_2 = ValueProvider19.get2();
				nonEmpty &= !TextUtils.isEmpty(value19_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value19_3)) {
			try {
				value19_3 = ValueProvider19.get3();
				nonEmpty &= !TextUtils.isEmpty(value19_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value19_4)) {
			try {
				value19_4 = ValueProvider19.get4();
				nonEmpty &= !TextUtils.isEmpty(value19_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value19_5)) {
			try {
				value19_5 = ValueProvider19.get5();
				nonEmpty &= !TextUtils.isEmpty(value19_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value19_6)) {
			try {
				value19_6 = ValueProvider19.get6();
				nonEmpty &= !TextUtils.isEmpty(value19_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value19_7)) {
			try {
				value19_7 = ValueProvider19.get7();
				nonEmpty &= !TextUtils.isEmpty(value19_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value19_8)) {
			try {
				value19_8 = ValueProvider19.get8();
				nonEmpty &= !TextUtils.isEmpty(value19_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value19_9)) {
			try {
				value19_9 = ValueProvider19.get9();
				nonEmpty &= !TextUtils.isEmpty(value19_9);
			} catch (Exception e) {
			}
		}
		// Group 20 covers ValueProvider20. Once this group is done, 200 of the 246 fields have
		// been checked in this call.
		if (TextUtils.isEmpty(value20_0)) {
			try {
				value20_0 = ValueProvider20.get0();
				nonEmpty &= !TextUtils.isEmpty(value20_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value20_1)) {
			try {
				value20_1 = ValueProvider20.get1();
				nonEmpty &= !TextUtils.isEmpty(value20_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value20_2)) {
			try {
				value20_2 = ValueProvider20.get2();
				nonEmpty &= !TextUtils.isEmpty(value20_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value20_3)) {
			try {
				value20_3 = ValueProvider20.get3();
				nonEmpty &= !TextUtils.isEmpty(value20_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value20_4)) {
			try {
				value20_4 = ValueProvider20.get4();
				nonEmpty &= !TextUtils.isEmpty(value20_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value20_5)) {
			try {
				value20_5 = ValueProvider20.get5();
				nonEmpty &= !TextUtils.isEmpty(value20_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value20_6)) {
			try {
				value20_6 = ValueProvider20.get6();
				nonEmpty &= !TextUtils.isEmpty(value20_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value20_7)) {
			try {
				value20_7 = ValueProvider20.get7();
				nonEmpty &= !TextUtils.isEmpty(value20_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value20_8)) {
			try {
				value20_8 = ValueProvider20.get8();
				nonEmpty &= !TextUtils.isEmpty(value20_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value20_9)) {
			try {
				value20_9 = ValueProvider20.get9();
				nonEmpty &= !TextUtils.isEmpty(value20_9);
			} catch (Exception e) {
			}
		}
		// Group 21. A getter that returns null has its result stored as null. TextUtils.isEmpty
		// accepts null, so neither the guard nor the flag test dereferences it.
		if (TextUtils.isEmpty(value21_0)) {
			try {
				value21_0 = ValueProvider21.get0();
				nonEmpty &= !TextUtils.isEmpty(value21_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value21_1)) {
			try {
				value21_1 = ValueProvider21.get1();
				nonEmpty &= !TextUtils.isEmpty(value21_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value21_2)) {
			try {
				value21_2 = ValueProvider21.get2();
				nonEmpty &= !TextUtils.isEmpty(value21_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value21_3)) {
			try {
				value21_3 = ValueProvider21.get3();
				nonEmpty &= !TextUtils.isEmpty(value21_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value21_4)) {
			try {
				value21_4 = ValueProvider21.get4();
				nonEmpty &= !TextUtils.isEmpty(value21_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value21_5)) {
			try {
				value21_5 = ValueProvider21.get5();
				nonEmpty &= !TextUtils.isEmpty(value21_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value21_6)) {
			try {
				value21_6 = ValueProvider21.get6();
				nonEmpty &= !TextUtils.isEmpty(value21_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value21_7)) {
			try {
				value21_7 = ValueProvider21.get7();
				nonEmpty &= !TextUtils.isEmpty(value21_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value21_8)) {
			try {
				value21_8 = ValueProvider21.get8();
				nonEmpty &= !TextUtils.isEmpty(value21_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value21_9)) {
			try {
				value21_9 = ValueProvider21.get9();
				nonEmpty &= !TextUtils.isEmpty(value21_9);
			} catch (Exception e) {
			}
		}
		// Group 22. When no field is empty, a call writes nothing, so this method can be called
		// before each use of a value at the cost of the guard checks alone.
		if (TextUtils.isEmpty(value22_0)) {
			try {
				value22_0 = ValueProvider22.get0();
				nonEmpty &= !TextUtils.isEmpty(value22_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value22_1)) {
			try {
				value22_1 = ValueProvider22.get1();
				nonEmpty &= !TextUtils.isEmpty(value22_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value22_2)) {
			try {
				value22_2 = ValueProvider22.get2();
				nonEmpty &= !TextUtils.isEmpty(value22_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value22_3)) {
			try {
				value22_3 = ValueProvider22.get3();
				nonEmpty &= !TextUtils.isEmpty(value22_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value22_4)) {
			try {
				value22_4 = ValueProvider22.get4();
				nonEmpty &= !TextUtils.isEmpty(value22_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value22_5)) {
			try {
				value22_5 = ValueProvider22.get5();
				nonEmpty &= !TextUtils.isEmpty(value22_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value22_6)) {
			try {
				value22_6 = ValueProvider22.get6();
				nonEmpty &= !TextUtils.isEmpty(value22_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value22_7)) {
			try {
				value22_7 = ValueProvider22.get7();
				nonEmpty &= !TextUtils.isEmpty(value22_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value22_8)) {
			try {
				value22_8 = ValueProvider22.get8();
				nonEmpty &= !TextUtils.isEmpty(value22_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value22_9)) {
			try {
				value22_9 = ValueProvider22.get9();
				nonEmpty &= !TextUtils.isEmpty(value22_9);
			} catch (Exception e) {
			}
		}
		// Group 23 covers ValueProvider23, fields 221 to 230 in check order. value23_0 is checked
		// only after value22_9.
		if (TextUtils.isEmpty(value23_0)) {
			try {
				value23_0 = ValueProvider23.get0();
				nonEmpty &= !TextUtils.isEmpty(value23_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value23_1)) {
			try {
				value23_1 = ValueProvider23.get1();
				nonEmpty &= !TextUtils.isEmpty(value23_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value23_2)) {
			try {
				value23_2 = ValueProvider23.get2();
				nonEmpty &= !TextUtils.isEmpty(value23_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value23_3)) {
			try {
				value23_3 = ValueProvider23.get3();
				nonEmpty &= !TextUtils.isEmpty(value23_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value23_4)) {
			try {
				value23_4 = ValueProvider23.get4();
				nonEmpty &= !TextUtils.isEmpty(value23_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value23_5)) {
			try {
				value23_5 = ValueProvider23.get5();
				nonEmpty &= !TextUtils.isEmpty(value23_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value23_6)) {
			try {
				value23_6 = ValueProvider23.get6();
				nonEmpty &= !TextUtils.isEmpty(value23_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value23_7)) {
			try {
				value23_7 = ValueProvider23.get7();
				nonEmpty &= !TextUtils.isEmpty(value23_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value23_8)) {
			try {
				value23_8 = ValueProvider23.get8();
				nonEmpty &= !TextUtils.isEmpty(value23_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value23_9)) {
			try {
				value23_9 = ValueProvider23.get9();
				nonEmpty &= !TextUtils.isEmpty(value23_9);
			} catch (Exception e) {
			}
		}
		// Group 24 is the last group with all ten getters, value24_0 to value24_9. After it, 240
		// fields have been checked.
		if (TextUtils.isEmpty(value24_0)) {
			try {
				value24_0 = ValueProvider24.get0();
				nonEmpty &= !TextUtils.isEmpty(value24_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value24_1)) {
			try {
				value24_1 = ValueProvider24.get1();
				nonEmpty &= !TextUtils.isEmpty(value24_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value24_2)) {
			try {
				value24_2 = ValueProvider24.get2();
				nonEmpty &= !TextUtils.isEmpty(value24_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value24_3)) {
			try {
				value24_3 = ValueProvider24.get3();
				nonEmpty &= !TextUtils.isEmpty(value24_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value24_4)) {
			try {
				value24_4 = ValueProvider24.get4();
				nonEmpty &= !TextUtils.isEmpty(value24_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value24_5)) {
			try {
				value24_5 = ValueProvider24.get5();
				nonEmpty &= !TextUtils.isEmpty(value24_5);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value24_6)) {
			try {
				value24_6 = ValueProvider24.get6();
				nonEmpty &= !TextUtils.isEmpty(value24_6);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value24_7)) {
			try {
				value24_7 = ValueProvider24.get7();
				nonEmpty &= !TextUtils.isEmpty(value24_7);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value24_8)) {
			try {
				value24_8 = ValueProvider24.get8();
				nonEmpty &= !TextUtils.isEmpty(value24_8);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value24_9)) {
			try {
				value24_9 = ValueProvider24.get9();
				nonEmpty &= !TextUtils.isEmpty(value24_9);
			} catch (Exception e) {
			}
		}
		// Group 25 has six blocks, get0() to get5(), matching the six value25 fields. There are no
		// blocks for get6 to get9, because no field holds their results.
		if (TextUtils.isEmpty(value25_0)) {
			try {
				value25_0 = ValueProvider25.get0();
				nonEmpty &= !TextUtils.isEmpty(value25_0);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value25_1)) {
			try {
				value25_1 = ValueProvider25.get1();
				nonEmpty &= !TextUtils.isEmpty(value25_1);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value25_2)) {
			try {
				value25_2 = ValueProvider25.get2();
				nonEmpty &= !TextUtils.isEmpty(value25_2);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value25_3)) {
			try {
				value25_3 = ValueProvider25.get3();
				nonEmpty &= !TextUtils.isEmpty(value25_3);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value25_4)) {
			try {
				value25_4 = ValueProvider25.get4();
				nonEmpty &= !TextUtils.isEmpty(value25_4);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(value25_5)) {
			try {
				value25_5 = ValueProvider25.get5();
				// This is the last &= in the method. After it, nonEmpty accounts for every retry
				// made in this call.
				nonEmpty &= !TextUtils.isEmpty(value25_5);
			} catch (Exception e) {
			}
		}
		// Returns true when every retry in this call produced text or none was needed. Returns
		// false when at least one retry finished with a null or empty result.
		return nonEmpty;
	}
}
