/*
 * Defines a flat table of named integers: several hundred slot_ int fields, followed by many
 * styleable_ int arrays written as literals. The class has no methods and never reads its own
 * fields, so other code reads each value directly by field name. Every member is public, static
 * and non-final, and all of them are assigned once when the class is initialized. Any caller can
 * later reassign a field or overwrite an array element, and every later reader sees that change.
 */
package app.res2;

/**
 * Declared final so it cannot be subclassed, but with no constructor written it still gets the
 * default public one. An instance holds no state of its own, because every member is static.
 */
public final class ResourceIds {
	/**
	 * These fields are not final, so they are not compile-time constants: they cannot be used as
	 * switch case labels, and each read fetches the current value at run time. The first read of
	 * any of them from another class initializes this class, which also builds every styleable_
	 * array below.
	 */
	public static int slot_A0 = 3;
	public static int slot_A1 = 26;
	public static int slot_A4 = 10;
	public static int slot_A6 = 5;
	public static int slot_A7 = 9;
	/**
	 * The fields ending in 8 from slot_A8 through slot_Z8 rise by one from 17 to 42. They continue
	 * the run slot_j8 = 0 to slot_z8 = 16 further down, so those 43 fields hold each value from 0
	 * to 42 exactly once.
	 */
	public static int slot_A8 = 17;
	/**
	 * The fields ending in 9 form three runs: slot_E9 to slot_G9 hold 0 to 2, slot_a9 to slot_z9
	 * hold 43 to 70, and slot_A9 to slot_C9 hold 71 to 73. Ordering these fields by value
	 * therefore does not follow the alphabetical order of their names.
	 */
	public static int slot_A9 = 71;
	public static int slot_B0 = 4;
	public static int slot_B1 = 27;
	/**
	 * Slot values are not unique. Zero alone is shared by dozens of fields, among them slot_C4,
	 * slot_E9, slot_G and slot_K3, so a value read back cannot tell which field it came from.
	 */
	public static int slot_B2 = 0;
	public static int slot_B6 = 6;
	public static int slot_B7 = 10;
	public static int slot_B8 = 18;
	public static int slot_B9 = 72;
	public static int slot_C0 = 5;
	public static int slot_C1 = 28;
	public static int slot_C2 = 1;
	public static int slot_C4 = 0;
	public static int slot_C6 = 7;
	public static int slot_C7 = 11;
	public static int slot_C8 = 19;
	/**
	 * Every slot_ value lies between 0 and 73, and this field holds the largest. No slot_ value is
	 * negative.
	 */
	public static int slot_C9 = 73;
	public static int slot_D0 = 6;
	public static int slot_D1 = 29;
	public static int slot_D4 = 1;
	public static int slot_D6 = 8;
	public static int slot_D7 = 12;
	public static int slot_D8 = 20;
	public static int slot_E0 = 7;
	public static int slot_E1 = 30;
	public static int slot_E4 = 2;
	public static int slot_E6 = 9;
	public static int slot_E7 = 13;
	public static int slot_E8 = 21;
	public static int slot_E9 = 0;
	public static int slot_F0 = 8;
	public static int slot_F1 = 31;
	public static int slot_F4 = 3;
	public static int slot_F7 = 14;
	public static int slot_F8 = 22;
	public static int slot_F9 = 1;
	/**
	 * The single-letter fields from slot_G through slot_Z rise by one from 0 to 19 with no gaps.
	 */
	public static int slot_G = 0;
	public static int slot_G0 = 9;
	public static int slot_G1 = 32;
	public static int slot_G4 = 4;
	public static int slot_G5 = 0;
	public static int slot_G6 = 0;
	public static int slot_G7 = 15;
	public static int slot_G8 = 23;
	public static int slot_G9 = 2;
	public static int slot_H = 1;
	public static int slot_H0 = 10;
	public static int slot_H1 = 33;
	public static int slot_H4 = 5;
	public static int slot_H5 = 1;
	public static int slot_H6 = 1;
	public static int slot_H7 = 16;
	public static int slot_H8 = 24;
	public static int slot_I = 2;
	public static int slot_I0 = 11;
	public static int slot_I1 = 34;
	public static int slot_I4 = 6;
	public static int slot_I5 = 2;
	public static int slot_I6 = 2;
	public static int slot_I7 = 17;
	public static int slot_I8 = 25;
	public static int slot_J = 3;
	public static int slot_J0 = 12;
	public static int slot_J1 = 35;
	public static int slot_J4 = 7;
	public static int slot_J5 = 3;
	public static int slot_J6 = 3;
	public static int slot_J7 = 18;
	public static int slot_J8 = 26;
	public static int slot_K = 4;
	public static int slot_K0 = 13;
	public static int slot_K1 = 36;
	public static int slot_K3 = 0;
	public static int slot_K4 = 8;
	public static int slot_K5 = 4;
	public static int slot_K6 = 4;
	public static int slot_K7 = 19;
	public static int slot_K8 = 27;
	public static int slot_L = 5;
	public static int slot_L0 = 14;
	public static int slot_L1 = 37;
	public static int slot_L3 = 1;
	public static int slot_L4 = 9;
	public static int slot_L6 = 5;
	public static int slot_L7 = 20;
	public static int slot_L8 = 28;
	public static int slot_M = 6;
	public static int slot_M0 = 15;
	/**
	 * The fields ending in 1 rise by one from slot_A1 = 26 to slot_L1 = 37 and resume at 39 here,
	 * so no field ending in 1 holds 38.
	 */
	public static int slot_M1 = 39;
	public static int slot_M3 = 2;
	public static int slot_M5 = 0;
	public static int slot_M6 = 6;
	public static int slot_M7 = 21;
	public static int slot_M8 = 29;
	public static int slot_N = 7;
	public static int slot_N0 = 16;
	public static int slot_N1 = 40;
	public static int slot_N3 = 3;
	public static int slot_N5 = 1;
	/**
	 * The run that starts at slot_G6 = 0 rises by one to slot_M6 = 6, then jumps to 9 here and to
	 * 10 at slot_O6, so 7 and 8 are skipped within it.
	 */
	public static int slot_N6 = 9;
	public static int slot_N7 = 22;
	public static int slot_N8 = 30;
	public static int slot_O = 8;
	public static int slot_O0 = 17;
	public static int slot_O1 = 41;
	public static int slot_O3 = 4;
	public static int slot_O4 = 0;
	public static int slot_O5 = 2;
	public static int slot_O6 = 10;
	public static int slot_O7 = 23;
	public static int slot_O8 = 31;
	public static int slot_P = 9;
	public static int slot_P0 = 18;
	public static int slot_P3 = 5;
	public static int slot_P4 = 1;
	public static int slot_P5 = 3;
	public static int slot_P7 = 24;
	public static int slot_P8 = 32;
	public static int slot_Q = 10;
	public static int slot_Q0 = 19;
	public static int slot_Q2 = 0;
	public static int slot_Q3 = 6;
	public static int slot_Q4 = 2;
	public static int slot_Q5 = 4;
	public static int slot_Q6 = 2;
	public static int slot_Q7 = 25;
	public static int slot_Q8 = 33;
	public static int slot_R = 11;
	public static int slot_R0 = 20;
	public static int slot_R1 = 0;
	public static int slot_R2 = 1;
	public static int slot_R4 = 3;
	public static int slot_R5 = 5;
	public static int slot_R6 = 3;
	public static int slot_R7 = 26;
	public static int slot_R8 = 34;
	public static int slot_S = 12;
	public static int slot_S0 = 21;
	public static int slot_S1 = 1;
	public static int slot_S3 = 0;
	public static int slot_S4 = 4;
	public static int slot_S5 = 6;
	public static int slot_S6 = 4;
	public static int slot_S8 = 35;
	public static int slot_T = 13;
	public static int slot_T0 = 23;
	public static int slot_T1 = 2;
	public static int slot_T2 = 0;
	public static int slot_T3 = 1;
	public static int slot_T4 = 6;
	public static int slot_T5 = 7;
	public static int slot_T6 = 5;
	public static int slot_T7 = 0;
	public static int slot_T8 = 36;
	public static int slot_U = 14;
	public static int slot_U2 = 1;
	public static int slot_U3 = 2;
	public static int slot_U4 = 7;
	public static int slot_U5 = 8;
	public static int slot_U6 = 6;
	public static int slot_U7 = 1;
	public static int slot_U8 = 37;
	public static int slot_V = 15;
	public static int slot_V1 = 0;
	public static int slot_V2 = 2;
	public static int slot_V3 = 3;
	public static int slot_V4 = 8;
	public static int slot_V5 = 9;
	public static int slot_V7 = 2;
	public static int slot_V8 = 38;
	public static int slot_W = 16;
	public static int slot_W1 = 1;
	public static int slot_W2 = 3;
	public static int slot_W3 = 4;
	public static int slot_W4 = 9;
	public static int slot_W5 = 10;
	public static int slot_W7 = 3;
	public static int slot_W8 = 39;
	public static int slot_X = 17;
	public static int slot_X2 = 4;
	public static int slot_X3 = 5;
	public static int slot_X4 = 10;
	public static int slot_X5 = 11;
	public static int slot_X7 = 4;
	public static int slot_X8 = 40;
	public static int slot_Y = 18;
	public static int slot_Y0 = 0;
	public static int slot_Y1 = 0;
	public static int slot_Y2 = 5;
	public static int slot_Y3 = 6;
	public static int slot_Y5 = 12;
	public static int slot_Y6 = 0;
	public static int slot_Y7 = 5;
	public static int slot_Y8 = 41;
	public static int slot_Z = 19;
	public static int slot_Z1 = 1;
	public static int slot_Z2 = 6;
	public static int slot_Z3 = 7;
	public static int slot_Z5 = 13;
	public static int slot_Z6 = 1;
	public static int slot_Z7 = 6;
	public static int slot_Z8 = 42;
	public static int slot_a0 = 20;
	public static int slot_a2 = 2;
	/**
	 * Holds 7, the same value as slot_Z3 just above, so two neighbouring names in the run ending
	 * in 3 share a value instead of counting on.
	 */
	public static int slot_a3 = 7;
	public static int slot_a4 = 8;
	public static int slot_a6 = 14;
	public static int slot_a7 = 2;
	public static int slot_a8 = 7;
	public static int slot_a9 = 43;
	public static int slot_b0 = 21;
	public static int slot_b1 = 0;
	public static int slot_b3 = 8;
	public static int slot_b4 = 9;
	public static int slot_b5 = 0;
	public static int slot_b6 = 15;
	public static int slot_b7 = 3;
	public static int slot_b8 = 8;
	public static int slot_b9 = 44;
	public static int slot_c0 = 22;
	public static int slot_c1 = 1;
	public static int slot_c2 = 0;
	public static int slot_c3 = 9;
	public static int slot_c4 = 10;
	public static int slot_c5 = 1;
	public static int slot_c7 = 4;
	public static int slot_c8 = 9;
	public static int slot_c9 = 45;
	public static int slot_d0 = 23;
	public static int slot_d1 = 3;
	public static int slot_d2 = 1;
	public static int slot_d3 = 10;
	public static int slot_d4 = 11;
	public static int slot_d7 = 5;
	public static int slot_d8 = 10;
	public static int slot_d9 = 46;
	public static int slot_e0 = 24;
	public static int slot_e1 = 4;
	public static int slot_e2 = 2;
	public static int slot_e3 = 11;
	public static int slot_e4 = 12;
	public static int slot_e5 = 0;
	public static int slot_e7 = 6;
	public static int slot_e8 = 12;
	public static int slot_e9 = 47;
	public static int slot_f0 = 25;
	public static int slot_f1 = 5;
	public static int slot_f2 = 3;
	public static int slot_f3 = 12;
	public static int slot_f4 = 13;
	public static int slot_f5 = 1;
	public static int slot_f7 = 7;
	public static int slot_f8 = 14;
	public static int slot_f9 = 48;
	public static int slot_g0 = 26;
	public static int slot_g1 = 6;
	public static int slot_g2 = 4;
	/**
	 * The lowercase run ending in 3 rises by one from 7 at slot_a3 to 12 at slot_f3, then jumps to
	 * 15 here, so 13 and 14 are skipped.
	 */
	public static int slot_g3 = 15;
	public static int slot_g4 = 14;
	public static int slot_g7 = 8;
	public static int slot_g9 = 49;
	public static int slot_h1 = 7;
	public static int slot_h2 = 5;
	public static int slot_h3 = 16;
	public static int slot_h4 = 15;
	public static int slot_h7 = 9;
	public static int slot_h8 = 0;
	public static int slot_h9 = 50;
	public static int slot_i0 = 1;
	public static int slot_i1 = 8;
	public static int slot_i2 = 6;
	public static int slot_i4 = 16;
	public static int slot_i5 = 0;
	public static int slot_i9 = 51;
	public static int slot_j0 = 2;
	public static int slot_j1 = 9;
	public static int slot_j2 = 7;
	public static int slot_j3 = 0;
	/**
	 * The lowercase run ending in 4 rises from 8 at slot_a4 to 16 at slot_i4, then jumps to 19
	 * here, so 17 and 18 are skipped.
	 */
	public static int slot_j4 = 19;
	public static int slot_j5 = 1;
	public static int slot_j8 = 0;
	public static int slot_j9 = 52;
	public static int slot_k0 = 3;
	public static int slot_k1 = 10;
	public static int slot_k2 = 8;
	public static int slot_k4 = 20;
	public static int slot_k5 = 2;
	public static int slot_k6 = 0;
	public static int slot_k8 = 1;
	public static int slot_k9 = 53;
	/**
	 * The single lowercase letters restart at 0 here and rise to slot_t = 8. Each of those values
	 * is also held by one of slot_G through slot_O above.
	 */
	public static int slot_l = 0;
	public static int slot_l0 = 4;
	public static int slot_l1 = 11;
	public static int slot_l2 = 9;
	public static int slot_l4 = 21;
	public static int slot_l8 = 2;
	public static int slot_l9 = 54;
	public static int slot_m = 1;
	public static int slot_m0 = 5;
	public static int slot_m1 = 12;
	public static int slot_m2 = 10;
	public static int slot_m5 = 0;
	public static int slot_m8 = 3;
	public static int slot_m9 = 55;
	public static int slot_n = 2;
	public static int slot_n0 = 6;
	public static int slot_n1 = 13;
	public static int slot_n2 = 11;
	public static int slot_n4 = 0;
	public static int slot_n5 = 1;
	public static int slot_n8 = 4;
	public static int slot_n9 = 56;
	public static int slot_o = 3;
	public static int slot_o0 = 7;
	public static int slot_o1 = 14;
	public static int slot_o2 = 12;
	public static int slot_o3 = 0;
	public static int slot_o4 = 1;
	public static int slot_o5 = 2;
	public static int slot_o6 = 0;
	public static int slot_o8 = 5;
	public static int slot_o9 = 57;
	public static int slot_p = 4;
	public static int slot_p0 = 8;
	public static int slot_p1 = 15;
	public static int slot_p2 = 13;
	public static int slot_p3 = 1;
	public static int slot_p4 = 2;
	public static int slot_p8 = 6;
	public static int slot_p9 = 58;
	public static int slot_q = 5;
	public static int slot_q0 = 9;
	public static int slot_q1 = 16;
	public static int slot_q2 = 14;
	public static int slot_q3 = 2;
	public static int slot_q4 = 3;
	public static int slot_q8 = 7;
	public static int slot_q9 = 59;
	public static int slot_r = 6;
	public static int slot_r1 = 17;
	public static int slot_r2 = 15;
	public static int slot_r5 = 0;
	public static int slot_r6 = 0;
	public static int slot_r7 = 0;
	public static int slot_r8 = 8;
	public static int slot_r9 = 60;
	public static int slot_s = 7;
	public static int slot_s1 = 18;
	public static int slot_s2 = 16;
	public static int slot_s4 = 1;
	public static int slot_s5 = 1;
	public static int slot_s7 = 1;
	public static int slot_s8 = 9;
	public static int slot_s9 = 61;
	public static int slot_t = 8;
	public static int slot_t0 = 0;
	public static int slot_t1 = 19;
	public static int slot_t2 = 17;
	public static int slot_t4 = 2;
	public static int slot_t5 = 2;
	public static int slot_t7 = 2;
	public static int slot_t8 = 10;
	/**
	 * The run from slot_a9 = 43 rises by one to slot_s9 = 61, then jumps to 64 here. No slot_
	 * field holds 62 or 63.
	 */
	public static int slot_t9 = 64;
	public static int slot_u0 = 1;
	public static int slot_u1 = 20;
	public static int slot_u2 = 18;
	public static int slot_u4 = 3;
	public static int slot_u5 = 3;
	public static int slot_u7 = 3;
	public static int slot_u8 = 11;
	public static int slot_u9 = 65;
	public static int slot_v0 = 2;
	public static int slot_v1 = 21;
	public static int slot_v2 = 19;
	public static int slot_v4 = 4;
	public static int slot_v5 = 4;
	public static int slot_v6 = 0;
	public static int slot_v7 = 4;
	public static int slot_v8 = 12;
	public static int slot_v9 = 66;
	/**
	 * Another restart: slot_w, slot_x and slot_y hold 0, 1 and 2.
	 */
	public static int slot_w = 0;
	public static int slot_w1 = 22;
	public static int slot_w2 = 20;
	public static int slot_w4 = 5;
	public static int slot_w6 = 1;
	public static int slot_w7 = 5;
	public static int slot_w8 = 13;
	public static int slot_w9 = 67;
	public static int slot_x = 1;
	public static int slot_x0 = 0;
	public static int slot_x1 = 23;
	public static int slot_x2 = 21;
	/**
	 * The lowercase run ending in 4 goes from 5 at slot_w4 to 7 here, while 6 in that naming range
	 * sits in slot_T4.
	 */
	public static int slot_x4 = 7;
	public static int slot_x6 = 2;
	public static int slot_x7 = 6;
	public static int slot_x8 = 14;
	public static int slot_x9 = 68;
	public static int slot_y = 2;
	public static int slot_y0 = 1;
	public static int slot_y1 = 24;
	public static int slot_y2 = 22;
	public static int slot_y4 = 8;
	public static int slot_y6 = 3;
	public static int slot_y7 = 7;
	public static int slot_y8 = 15;
	public static int slot_y9 = 69;
	public static int slot_z0 = 2;
	public static int slot_z1 = 25;
	public static int slot_z2 = 23;
	public static int slot_z4 = 9;
	public static int slot_z6 = 4;
	public static int slot_z7 = 8;
	public static int slot_z8 = 16;
	public static int slot_z9 = 70;
	/**
	 * Every non-empty styleable_ array lists its values in strictly ascending order with no
	 * repeats, and smaller values near sixteen million come before those above two billion.
	 * Because of this, java.util.Arrays.binarySearch works on any of them directly; an entry
	 * inserted out of order would make its results undefined. This one has 29 entries, so valid
	 * indexes run from 0 to 28.
	 */
	public static int[] styleable_a = {
		2130968663, 2130968670, 2130968671, 2130968945, 2130968946, 2130968947, 2130968948,
		2130968949, 2130968950, 2130968993, 2130969022, 2130969023, 2130969069, 2130969196, 2130969204, 2130969212,
		2130969213, 2130969217, 2130969237, 2130969262, 2130969400, 2130969565, 2130969623, 2130969642, 2130969643,
		2130969798, 2130969802, 2130969947, 2130969961
	};
	/**
	 * A single entry, so 0 is the only valid index. The same value is also the first entry of
	 * styleable_K2, styleable_d6 and styleable_E3.
	 */
	public static int[] styleable_b = {
		16842931
	};
	/**
	 * Its one value also appears in styleable_W0, styleable_F2, styleable_G2, styleable_I2,
	 * styleable_i8 and styleable_I9. The arrays therefore overlap rather than split the values
	 * among themselves.
	 */
	public static int[] styleable_c = {
		16843071
	};
	/**
	 * Empty: its length is 0, so a loop over it runs no iterations and any indexed read throws
	 * ArrayIndexOutOfBoundsException. The field itself refers to a real array object and is not
	 * null.
	 */
	public static int[] styleable_d = {
	};
	/**
	 * Five of its six values also occur in styleable_a; only 2130968846 does not. The two arrays
	 * are still separate objects.
	 */
	public static int[] styleable_e = {
		2130968663, 2130968670, 2130968846, 2130969196, 2130969802, 2130969961
	};
	public static int[] styleable_f = {
		2130969100, 2130969244
	};
	/**
	 * Of its eight entries, only the first lies in the lower range; the remaining seven are above
	 * two billion.
	 */
	public static int[] styleable_g = {
		16842994, 2130968758, 2130968761, 2130969389, 2130969390, 2130969561, 2130969726,
		2130969744
	};
	/**
	 * Holds the same six values in the same order as styleable_k7, but the two are distinct array
	 * objects. Writing an element of one leaves the other unchanged, and == between them is false
	 * while Arrays.equals returns true.
	 */
	public static int[] styleable_h = {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};
	/**
	 * The last value here, 16843161, is also the first value of styleable_j and the only value of
	 * styleable_l7.
	 */
	public static int[] styleable_i = {
		16842960, 16843161
	};
	public static int[] styleable_j = {
		16843161, 16843849, 16843850, 16843851
	};
	/**
	 * Nine entries: three in the lower range followed by six above two billion. Its fourth value,
	 * 2130969069, occurs in many other arrays, including styleable_a and styleable_N2.
	 */
	public static int[] styleable_k = {
		16842964, 16843919, 16844096, 2130969069, 2130969101, 2130969378, 2130969379, 2130969380,
		2130969787
	};
	public static int[] styleable_u = {
		2130969778, 2130969779, 2130969783, 2130969784
	};
	public static int[] styleable_v = {
		2130969373, 2130969374, 2130969375
	};
	/**
	 * A second empty array with the same behaviour as styleable_d: zero length, no valid index,
	 * but not null.
	 */
	public static int[] styleable_z = {
	};
	public static int[] styleable_A = {
		16843033, 2130969767, 2130969944, 2130969945
	};
	public static int[] styleable_B = {
		16843074, 2130969937, 2130969938, 2130969939
	};
	/**
	 * All seven entries lie in the lower range; the array holds nothing above two billion.
	 */
	public static int[] styleable_C = {
		16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
	};
	public static int[] styleable_D = {
		16842804, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130969047,
		2130969048, 2130969049, 2130969050, 2130969052, 2130969053, 2130969054, 2130969055, 2130969073, 2130969135,
		2130969173, 2130969182, 2130969293, 2130969382, 2130969852, 2130969907
	};
	/**
	 * Holds 127 entries, so valid indexes run from 0 to 126. Only the first two lie in the lower
	 * range, and entries 2 through 15 climb by one from 2130968578.
	 */
	public static int[] styleable_E = {
		16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
		2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593,
		2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
		2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968616,
		2130968624, 2130968625, 2130968626, 2130968627, 2130968653, 2130968730, 2130968750, 2130968751, 2130968752,
		2130968753, 2130968754, 2130968763, 2130968764, 2130968792, 2130968803, 2130968859, 2130968860, 2130968861,
		2130968863, 2130968864, 2130968865, 2130968866, 2130968891, 2130968893, 2130968915, 2130968960, 2130969013,
		2130969018, 2130969019, 2130969028, 2130969033, 2130969060, 2130969061, 2130969065, 2130969066, 2130969068,
		2130969212, 2130969231, 2130969385, 2130969386, 2130969387, 2130969388, 2130969391, 2130969392, 2130969393,
		2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969595, 2130969596, 2130969597,
		2130969622, 2130969624, 2130969651, 2130969653, 2130969654, 2130969655, 2130969687, 2130969692, 2130969694,
		2130969695, 2130969755, 2130969756, 2130969815, 2130969875, 2130969877, 2130969878, 2130969879, 2130969881,
		2130969882, 2130969883, 2130969884, 2130969895, 2130969896, 2130969964, 2130969965, 2130969967, 2130969968,
		2130970026, 2130970041, 2130970042, 2130970043, 2130970044, 2130970045, 2130970046, 2130970047, 2130970048,
		2130970049, 2130970050
	};
	public static int[] styleable_F = {
		2130968651, 2130968664, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
		2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
		2130968689, 2130968690, 2130969214, 2130969215, 2130969292, 2130969480, 2130969485, 2130969572, 2130969574,
		2130970024, 2130970025
	};
	public static int[] styleable_h0 = {
		16843065, 2130969201, 2130969238, 2130969243, 2130969504, 2130969714, 2130969716,
		2130969977, 2130969980, 2130969987
	};
	public static int[] styleable_r0 = {
		2130968622, 2130968672, 2130969069, 2130969119, 2130969120, 2130969121, 2130969122,
		2130969123, 2130969124, 2130969125, 2130969205, 2130969499, 2130969564, 2130969587, 2130969589, 2130969590,
		2130969665
	};
	public static int[] styleable_s0 = {
		16843072, 2130968935, 2130969256, 2130969700, 2130969708
	};
	public static int[] styleable_w0 = {
		16843039, 16843040, 16843840, 2130968672, 2130968699, 2130968700, 2130968701, 2130968702,
		2130968703, 2130968705, 2130968706, 2130968707, 2130968708, 2130969190, 2130969427, 2130969428, 2130969429,
		2130969587, 2130969589, 2130969590, 2130969594, 2130969700, 2130969708, 2130969713
	};
	/**
	 * A one-element array whose value appears in no other array shown here.
	 */
	public static int[] styleable_U0 = {
		2130968633
	};
	public static int[] styleable_V0 = {
		2130969650, 2130969711
	};
	public static int[] styleable_W0 = {
		16843071, 16843072, 2130968767, 2130968768, 2130968769, 2130968771, 2130968772,
		2130968773, 2130968951, 2130968952, 2130968954, 2130968955, 2130968957
	};
	public static int[] styleable_X0 = {
		2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781,
		2130968782, 2130968783, 2130968784, 2130968785
	};
	public static int[] styleable_Z0 = {
		16843016, 2130968789, 2130968790, 2130968791
	};
	public static int[] styleable_a1 = {
		16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968795,
		2130968796, 2130968800, 2130968801, 2130968804, 2130968805, 2130968806, 2130968808, 2130968809, 2130968810,
		2130968811, 2130968812, 2130968813, 2130968814, 2130968819, 2130968820, 2130968821, 2130968823, 2130968839,
		2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130969087, 2130969202, 2130969218,
		2130969223, 2130969669, 2130969700, 2130969708, 2130969722, 2130969897, 2130969912
	};
	public static int[] styleable_P1 = {
		2130968794, 2130968815, 2130968816, 2130968817, 2130969697, 2130969745, 2130969747
	};
	public static int[] styleable_Q1 = {
		2130969239, 2130969241, 2130969242
	};
	public static int[] styleable_U1 = {
		2130968835, 2130968838
	};
	public static int[] styleable_X1 = {
		2130968836, 2130969458, 2130969698
	};
	public static int[] styleable_b2 = {
		2130968850, 2130968851, 2130968852, 2130968958, 2130969103, 2130969104, 2130969105,
		2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969118, 2130969184, 2130969484, 2130969676,
		2130969678, 2130969788, 2130969947, 2130969949, 2130969950, 2130969957, 2130969960, 2130969963
	};
	public static int[] styleable_A2 = {
		2130969303, 2130969304
	};
	public static int[] styleable_D2 = {
		16843173, 16843551, 16844359, 2130968634, 2130969288
	};
	public static int[] styleable_E2 = {
		16843015, 2130968755, 2130968765, 2130968766
	};
	/**
	 * Each of styleable_F2, styleable_G2, styleable_I2 and styleable_C3 contains every value from
	 * 2130969305 to 2130969322. Here, and in styleable_G2, the run continues unbroken up to
	 * 2130969350.
	 */
	public static int[] styleable_F2 = {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
		16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968638, 2130968641,
		2130968694, 2130968695, 2130968696, 2130968787, 2130968940, 2130968941, 2130969046, 2130969153, 2130969154,
		2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
		2130969164, 2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969192, 2130969305,
		2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
		2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
		2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332,
		2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341,
		2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
		2130969352, 2130969353, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363,
		2130969366, 2130969377, 2130969555, 2130969556, 2130969603, 2130969611, 2130969620, 2130969645, 2130969646,
		2130969647, 2130969990, 2130970006, 2130970008, 2130970031
	};
	public static int[] styleable_G2 = {
		16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
		16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
		16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968694, 2130968695, 2130968696, 2130968787,
		2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968937, 2130968940, 2130968941, 2130969153,
		2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
		2130969163, 2130969164, 2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969192,
		2130969296, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
		2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
		2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
		2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
		2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348,
		2130969349, 2130969350, 2130969352, 2130969353, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
		2130969362, 2130969363, 2130969366, 2130969371, 2130969377
	};
	public static int[] styleable_H2 = {
		2130968943, 2130969616
	};
	/**
	 * Differs from styleable_F2 in that upper stretch: it lacks 2130969323 and 2130969346 but
	 * holds 2130969012 and 2130968936, which styleable_F2 does not.
	 */
	public static int[] styleable_I2 = {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
		16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
		2130968638, 2130968641, 2130968694, 2130968695, 2130968696, 2130968787, 2130968936, 2130968940, 2130968941,
		2130969012, 2130969046, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
		2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969167, 2130969168, 2130969169,
		2130969170, 2130969171, 2130969192, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
		2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
		2130969320, 2130969321, 2130969322, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
		2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
		2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969347, 2130969348,
		2130969349, 2130969350, 2130969352, 2130969353, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
		2130969362, 2130969363, 2130969366, 2130969377, 2130969555, 2130969556, 2130969603, 2130969611, 2130969620,
		2130969647, 2130970006, 2130970008
	};
	public static int[] styleable_J2 = {
		2130969287, 2130969786
	};
	public static int[] styleable_K2 = {
		16842931, 2130969300, 2130969301, 2130969302, 2130969351, 2130969364, 2130969365
	};
	public static int[] styleable_L2 = {
		2130968650, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992,
		2130968994, 2130968995, 2130968996, 2130969501
	};
	public static int[] styleable_M2 = {
		2130968647, 2130968648, 2130968691, 2130968858, 2130969051, 2130969189, 2130969754,
		2130969918
	};
	/**
	 * Its only value, 2130969069, is shared with at least nine other arrays, among them
	 * styleable_a, styleable_k, styleable_r0, styleable_S2 and styleable_X6.
	 */
	public static int[] styleable_N2 = {
		2130969069
	};
	public static int[] styleable_O2 = {
		2130968849, 2130969069, 2130969111, 2130969112, 2130969202, 2130969722, 2130969736
	};
	public static int[] styleable_P2 = {
		2130968697, 2130968698
	};
	public static int[] styleable_S2 = {
		16842766, 2130968672, 2130968673, 2130968729, 2130969069, 2130969087, 2130969126,
		2130969127, 2130969202, 2130969216, 2130969482, 2130969640, 2130969669, 2130969700, 2130969708, 2130969722,
		2130970017
	};
	/**
	 * Its single value is the first of the two in styleable_P2, whose second value is one higher.
	 */
	public static int[] styleable_i3 = {
		2130968697
	};
	public static int[] styleable_k3 = {
		2130969273, 2130969383
	};
	public static int[] styleable_l3 = {
		2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180
	};
	public static int[] styleable_m3 = {
		16844082, 16844083, 16844095, 16844143, 16844144, 2130969172, 2130969181, 2130969182,
		2130969183, 2130970013
	};
	public static int[] styleable_n3 = {
		16843017, 16843264, 2130969186
	};
	/**
	 * styleable_s3 just below holds the same values with the middle one, 16842960, removed.
	 */
	public static int[] styleable_r3 = {
		16842755, 16842960, 16842961
	};
	public static int[] styleable_s3 = {
		16842755, 16842961
	};
	public static int[] styleable_t3 = {
		16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
		16844049, 16844050, 16844051
	};
	public static int[] styleable_u3 = {
		16843173, 16844052
	};
	public static int[] styleable_v3 = {
		2130968636, 2130968726, 2130968748, 2130968959, 2130968982, 2130969232, 2130969233,
		2130969234, 2130969235, 2130969585, 2130969671, 2130969672, 2130969673, 2130970033
	};
	public static int[] styleable_w3 = {
		2130969427, 2130969428, 2130969429, 2130969587, 2130969589, 2130969590, 2130969592,
		2130969594
	};
	public static int[] styleable_x3 = {
		16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
		16843560, 16843770, 16843840, 2130968986, 2130969188, 2130969555, 2130969557, 2130969990, 2130970006,
		2130970008
	};
	/**
	 * Same length (21) as styleable_A3 and identical for its first sixteen entries. Here the last
	 * five run from 2130970035 to 2130970039, while in styleable_A3 they run from 2130970034 to
	 * 2130970038.
	 */
	public static int[] styleable_y3 = {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130968986, 2130969188, 2130969555, 2130969557, 2130970006, 2130970008, 2130970035, 2130970036,
		2130970037, 2130970038, 2130970039
	};
	public static int[] styleable_z3 = {
		2130968986, 2130969046, 2130969188, 2130969285, 2130969557, 2130969603, 2130969605,
		2130969606, 2130969607, 2130969608, 2130969748, 2130970006
	};
	public static int[] styleable_A3 = {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130968986, 2130969188, 2130969555, 2130969557, 2130970006, 2130970008, 2130970034, 2130970035,
		2130970036, 2130970037, 2130970038
	};
	public static int[] styleable_B3 = {
		2130969188, 2130969557, 2130969558, 2130969559, 2130969575, 2130969577, 2130969578,
		2130970010, 2130970011, 2130970012, 2130970028, 2130970029, 2130970030
	};
	/**
	 * Shares the stretch 2130969305 to 2130969338 with styleable_F2, then skips 2130969339 before
	 * resuming at 2130969340.
	 */
	public static int[] styleable_C3 = {
		16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
		2130968694, 2130968695, 2130968696, 2130968787, 2130968940, 2130968941, 2130969192, 2130969305, 2130969306,
		2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
		2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
		2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
		2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969340, 2130969341, 2130969342, 2130969343,
		2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969352, 2130969353,
		2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969366, 2130969377,
		2130969481, 2130969487, 2130969503, 2130969507
	};
	public static int[] styleable_D3 = {
		16842927, 16842948, 16843046, 16843047, 16843048, 2130969023, 2130969031, 2130969497,
		2130969720
	};
	public static int[] styleable_E3 = {
		16842931, 16842996, 16842997, 16843137
	};
	public static int[] styleable_F3 = {
		2130969236, 2130969240, 2130969986
	};
	/**
	 * Two consecutive values, 16843436 and 16843437, and nothing else.
	 */
	public static int[] styleable_G3 = {
		16843436, 16843437
	};
	public static int[] styleable_H3 = {
		2130968665, 2130968666, 2130968667, 2130968668, 2130968672
	};
	public static int[] styleable_I3 = {
		2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435
	};
	public static int[] styleable_J3 = {
		16843296, 16843916, 2130969059, 2130969740, 2130969741, 2130969742, 2130969743
	};
	public static int[] styleable_R3 = {
		16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968672, 2130968673,
		2130968970, 2130969069, 2130969217, 2130969219, 2130969220, 2130969221, 2130969224, 2130969225, 2130969669,
		2130969700, 2130969708, 2130969790, 2130969791, 2130969962
	};
	public static int[] styleable_m4 = {
		16842766, 2130968793, 2130969697, 2130969747
	};
	public static int[] styleable_r4 = {
		16843277, 2130968672, 2130968998, 2130968999, 2130969000, 2130969001, 2130969571,
		2130969652, 2130970051, 2130970052, 2130970053
	};
	public static int[] styleable_B4 = {
		16843191, 16843192, 16843193, 16843194, 2130969254, 2130969266, 2130969267, 2130969274,
		2130969275, 2130969280
	};
	public static int[] styleable_M4 = {
		16843237, 2130968770, 2130968795, 2130968797, 2130968798, 2130968799, 2130968800,
		2130969669, 2130969700, 2130969708, 2130969780, 2130969790, 2130969791
	};
	public static int[] styleable_N4 = {
		16843015, 2130968755, 2130968757, 2130968759, 2130968760, 2130968765, 2130968786,
		2130968802, 2130969090, 2130969097, 2130970019
	};
	public static int[] styleable_Y4 = {
		2130969781, 2130969782
	};
	public static int[] styleable_Z4 = {
		2130969024, 2130969029, 2130969030, 2130969032, 2130969294
	};
	/**
	 * Both values also appear in styleable_N4, and the second one is the only value of
	 * styleable_o7.
	 */
	public static int[] styleable_a5 = {
		2130968765, 2130970019
	};
	/**
	 * These two values appear side by side in many larger arrays, such as styleable_S2,
	 * styleable_R3 and styleable_X6.
	 */
	public static int[] styleable_d5 = {
		2130969700, 2130969708
	};
	public static int[] styleable_g5 = {
		2130969922, 2130969923, 2130969924, 2130969925, 2130969981, 2130969982, 2130969983
	};
	/**
	 * Differs from styleable_l5 only in its first entry; the last two values, 16844159 and
	 * 2130969382, are the same in both.
	 */
	public static int[] styleable_h5 = {
		16843958, 16844159, 2130969382
	};
	public static int[] styleable_l5 = {
		16842804, 16844159, 2130969382
	};
	public static int[] styleable_p5 = {
		2130968672, 2130968837, 2130969286
	};
	public static int[] styleable_q5 = {
		2130969401, 2130969403, 2130969564, 2130969799, 2130969948
	};
	public static int[] styleable_w5 = {
		16842766, 16842960, 16843156, 16843230, 16843231, 16843232
	};
	public static int[] styleable_x5 = {
		16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
		16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968635, 2130968944,
		2130969224, 2130969225, 2130969573, 2130969715, 2130969970
	};
	public static int[] styleable_y5 = {
		16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969639,
		2130969792
	};
	public static int[] styleable_z5 = {
		2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514
	};
	public static int[] styleable_A5 = {
		2130968638, 2130968641, 2130969046, 2130969554, 2130969556, 2130969603, 2130969645,
		2130969646, 2130969647, 2130970006
	};
	public static int[] styleable_B5 = {
		2130969576, 2130969579
	};
	public static int[] styleable_C5 = {
		2130968645, 2130968983, 2130969296, 2130969515, 2130969555, 2130969723
	};
	public static int[] styleable_D5 = {
		2130969002, 2130969297
	};
	public static int[] styleable_E5 = {
		2130969849, 2130969850, 2130969851
	};
	public static int[] styleable_F5 = {
		16843093, 16843097, 16843173, 2130969426, 2130969700
	};
	public static int[] styleable_L5 = {
		2130968614, 2130968672, 2130969069, 2130969252, 2130969253, 2130969258, 2130969259,
		2130969263, 2130969264, 2130969265, 2130969277, 2130969278, 2130969279, 2130969280, 2130969291, 2130969498
	};
	public static int[] styleable_c6 = {
		2130969195, 2130969261, 2130969500, 2130969587, 2130969592, 2130969594, 2130969700,
		2130969708
	};
	public static int[] styleable_d6 = {
		16842931, 16842964, 16842973, 16843039, 2130968732, 2130969029, 2130969030, 2130969057,
		2130969069, 2130969195, 2130969253, 2130969255, 2130969257, 2130969258, 2130969259, 2130969260, 2130969265,
		2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969276, 2130969278,
		2130969280, 2130969281, 2130969498, 2130969700, 2130969708, 2130969793, 2130969794, 2130969795, 2130969796,
		2130969971
	};
	public static int[] styleable_e6 = {
		2130968834, 2130969848
	};
	public static int[] styleable_f6 = {
		2130968652, 2130969043, 2130969044, 2130969045, 2130969381, 2130969477, 2130969486,
		2130969560, 2130969569, 2130969581, 2130969670, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766,
		2130969972, 2130969973, 2130969974
	};
	public static int[] styleable_g6 = {
		16843126, 16843465, 2130969584
	};
	public static int[] styleable_h6 = {
		2130969777
	};
	public static int[] styleable_i6 = {
		16842972, 16843551, 2130969339, 2130969555, 2130970031
	};
	/**
	 * Its one value is also the middle entry of styleable_X1.
	 */
	public static int[] styleable_j6 = {
		2130969458
	};
	public static int[] styleable_l6 = {
		2130969505, 2130970023
	};
	public static int[] styleable_m6 = {
		2130969586, 2130969593
	};
	public static int[] styleable_n6 = {
		16842948, 16842987, 16842993, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
		2130969298, 2130969668, 2130969753, 2130969768
	};
	public static int[] styleable_p6 = {
		2130969246
	};
	public static int[] styleable_q6 = {
		2130968704
	};
	public static int[] styleable_s6 = {
		16842804, 16843087, 16843088, 2130968672, 2130969003, 2130969005, 2130969069, 2130969185,
		2130969203, 2130969564, 2130969790, 2130969791, 2130969946
	};
	public static int[] styleable_t6 = {
		16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968639,
		2130968640, 2130968654, 2130968662, 2130968672, 2130968839, 2130968934, 2130969004, 2130969191, 2130969195,
		2130969203, 2130969226, 2130969295, 2130969648, 2130969649, 2130969684, 2130969685, 2130969686, 2130969797,
		2130969806, 2130970018, 2130970032
	};
	public static int[] styleable_u6 = {
		2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968971, 2130968972,
		2130968973, 2130968974, 2130968975
	};
	public static int[] styleable_F6 = {
		2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957,
		2130969700, 2130969708, 2130969790, 2130969791
	};
	public static int[] styleable_P6 = {
		16843039, 16843040, 16843840, 2130968672, 2130968699, 2130968963, 2130969700, 2130969708
	};
	public static int[] styleable_V6 = {
		16842766, 16842788, 16843078, 16843486, 16843487, 2130969193, 2130969194, 2130969289,
		2130969290, 2130969506, 2130969919, 2130969920, 2130969921, 2130969926, 2130969927, 2130969928, 2130969932,
		2130969933, 2130969934, 2130969935, 2130969936, 2130969940, 2130969941, 2130969942, 2130969977, 2130969978,
		2130969979, 2130969984, 2130969985, 2130969986
	};
	public static int[] styleable_W6 = {
		2130969750, 2130969751, 2130969752
	};
	public static int[] styleable_X6 = {
		16843039, 2130968612, 2130968642, 2130968669, 2130968672, 2130968673, 2130969069,
		2130969478, 2130969700, 2130969708
	};
	public static int[] styleable_i7 = {
		16842930, 16843126, 16843131, 16843362, 2130969623
	};
	public static int[] styleable_j7 = {
		16842960, 2130968942
	};
	/**
	 * Equal element by element to styleable_h, yet a separate array, so a change to one is never
	 * reflected in the other.
	 */
	public static int[] styleable_k7 = {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};
	/**
	 * One entry, which also closes styleable_i and opens styleable_j.
	 */
	public static int[] styleable_l7 = {
		16843161
	};
	public static int[] styleable_m7 = {
		2130969006
	};
	public static int[] styleable_n7 = {
		16843044, 16843045, 16843074, 2130969725, 2130969761, 2130969811, 2130969812, 2130969816,
		2130969929, 2130969930, 2130969931, 2130969976, 2130969988, 2130969989
	};
	/**
	 * Its single value is the last entry of both styleable_N4 and styleable_a5.
	 */
	public static int[] styleable_o7 = {
		2130970019
	};
	public static int[] styleable_p7 = {
		16842754, 16842994, 16843087
	};
	public static int[] styleable_q7 = {
		2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969825,
		2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834,
		2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969842, 2130969843, 2130969845,
		2130969846, 2130969847
	};
	public static int[] styleable_S7 = {
		16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
		16843108, 16843692, 16844165, 2130969173, 2130969182, 2130969852, 2130969907
	};
	public static int[] styleable_g8 = {
		2130969902
	};
	public static int[] styleable_i8 = {
		16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968737,
		2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746,
		2130968747, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968984, 2130968985,
		2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969091,
		2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969098, 2130969099, 2130969102, 2130969197,
		2130969198, 2130969199, 2130969200, 2130969208, 2130969209, 2130969210, 2130969211, 2130969598, 2130969599,
		2130969600, 2130969601, 2130969602, 2130969613, 2130969614, 2130969615, 2130969636, 2130969637, 2130969638,
		2130969700, 2130969708, 2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775, 2130969776,
		2130969803, 2130969804, 2130969805
	};
	public static int[] styleable_D9 = {
		16842804, 2130969085, 2130969086
	};
	public static int[] styleable_H9 = {
		16842927, 16843072, 2130968756, 2130968847, 2130968848, 2130968945, 2130968946,
		2130968947, 2130968948, 2130968949, 2130968950, 2130969400, 2130969402, 2130969479, 2130969498, 2130969562,
		2130969563, 2130969623, 2130969798, 2130969800, 2130969801, 2130969947, 2130969951, 2130969952, 2130969953,
		2130969954, 2130969955, 2130969956, 2130969958, 2130969959
	};
	public static int[] styleable_I9 = {
		16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968672,
		2130969721
	};
	/**
	 * Every one of its twelve values also appears in styleable_x3, which holds these plus 16843551
	 * and six more values above two billion.
	 */
	public static int[] styleable_J9 = {
		16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
		16843770, 16843840, 2130969990
	};
	public static int[] styleable_K9 = {
		16842960, 2130968660, 2130968938, 2130968939, 2130969063, 2130969297, 2130969552,
		2130969603, 2130969769, 2130970005, 2130970007
	};
	/**
	 * Its first value, 2130968942, is also the second entry of styleable_j7.
	 */
	public static int[] styleable_L9 = {
		2130968942, 2130969661, 2130969662, 2130969663, 2130969664
	};
	public static int[] styleable_M9 = {
		16842752, 16842970, 2130969588, 2130969591, 2130969917
	};
	public static int[] styleable_N9 = {
		16842964, 2130968672, 2130968673
	};
	/**
	 * Its single value is the first entry of styleable_F2, styleable_G2, styleable_I2,
	 * styleable_C3 and styleable_n6, and the second entry of styleable_D3.
	 */
	public static int[] styleable_O9 = {
		16842948
	};
	/**
	 * Its first value, 16842960, also opens styleable_i, styleable_j7 and styleable_K9. The other
	 * two values, 16842994 and 16842995, are consecutive.
	 */
	public static int[] styleable_P9 = {
		16842960, 16842994, 16842995
	};
}
