package app.res;

/**
 * Each value follows the Android resource ID layout 0xPPTTEEEE: package byte 0x7f, type byte 0x0e,
 * then a 16-bit entry index. For example, 0x7f0e001c is package 0x7f, type 0x0e, entry 0x001c
 * (28). Every value must match the resource table packaged with the app, or lookups by these IDs
 * resolve to the wrong entry or fail at runtime.
 */
public final class LayoutIds {
  /**
   * The fields are static but not final, so they are not compile-time constants. Callers read the
   * current field value at runtime instead of having the number inlined, and any code can reassign
   * them.
   */
  public static int a = 0x7f0e001c;
  public static int b = 0x7f0e001d;
  public static int c = 0x7f0e0027;
  public static int d = 0x7f0e0028;
  public static int e = 0x7f0e0029;
  public static int f = 0x7f0e002a;
  public static int g = 0x7f0e002b;
  public static int h = 0x7f0e002c;
  public static int i = 0x7f0e002d;
  public static int j = 0x7f0e002e;
  public static int k = 0x7f0e002f;
  /**
   * Entry indices are increasing but not contiguous, so an ID cannot be derived by adding an
   * offset to a neighbouring field. Here the index jumps from 0x002f to 0x00ea.
   */
  public static int l = 0x7f0e00ea;
  public static int m = 0x7f0e00eb;
  public static int n = 0x7f0e00ec;
  public static int o = 0x7f0e00ed;
  public static int p = 0x7f0e00ee;
  public static int q = 0x7f0e00ef;
  public static int r = 0x7f0e00f3;
  public static int s = 0x7f0e00f4;
  public static int t = 0x7f0e00f5;
  public static int u = 0x7f0e010c;
  public static int v = 0x7f0e010d;
  public static int w = 0x7f0e010e;
  public static int x = 0x7f0e010f;
  public static int y = 0x7f0e0111;
  public static int z = 0x7f0e0113;
  public static int A = 0x7f0e0114;
  public static int B = 0x7f0e0115;
  public static int C = 0x7f0e0116;
  public static int D = 0x7f0e0117;
  public static int E = 0x7f0e0118;
  public static int F = 0x7f0e0119;
  public static int G = 0x7f0e011a;
  public static int H = 0x7f0e011b;
  public static int I = 0x7f0e011c;
  public static int J = 0x7f0e011d;
  public static int K = 0x7f0e011e;
  public static int L = 0x7f0e011f;
  public static int M = 0x7f0e0120;
  public static int N = 0x7f0e0121;
  public static int O = 0x7f0e0122;
  public static int P = 0x7f0e0123;
  public static int Q = 0x7f0e0124;
  public static int R = 0x7f0e0125;
  public static int S = 0x7f0e0127;
  public static int T = 0x7f0e0128;
  public static int U = 0x7f0e0129;
  public static int V = 0x7f0e012a;
  public static int W = 0x7f0e012b;
  public static int X = 0x7f0e012c;
  public static int Y = 0x7f0e012d;
  public static int Z = 0x7f0e012e;
  public static int a0 = 0x7f0e012f;
  public static int b0 = 0x7f0e0130;
  public static int c0 = 0x7f0e0131;
  public static int d0 = 0x7f0e0133;
  public static int e0 = 0x7f0e0140;
  public static int f0 = 0x7f0e0141;
  public static int g0 = 0x7f0e0142;
  public static int h0 = 0x7f0e0143;
  public static int i0 = 0x7f0e0144;
  public static int j0 = 0x7f0e0145;
  public static int k0 = 0x7f0e0146;
  public static int l0 = 0x7f0e0147;
  public static int m0 = 0x7f0e0148;
  public static int n0 = 0x7f0e0149;
  public static int o0 = 0x7f0e014a;
  public static int p0 = 0x7f0e014b;
  public static int q0 = 0x7f0e014c;
  public static int r0 = 0x7f0e014d;
  public static int s0 = 0x7f0e014e;
  public static int t0 = 0x7f0e014f;
  public static int u0 = 0x7f0e0150;
  public static int v0 = 0x7f0e0151;
  public static int w0 = 0x7f0e0152;
  public static int x0 = 0x7f0e0153;
  public static int y0 = 0x7f0e0154;
  public static int z0 = 0x7f0e0155;
  public static int A0 = 0x7f0e0156;
  public static int B0 = 0x7f0e015b;
  public static int C0 = 0x7f0e015c;
  public static int D0 = 0x7f0e015d;
  public static int E0 = 0x7f0e015e;
  public static int F0 = 0x7f0e015f;
  public static int G0 = 0x7f0e0160;
  public static int H0 = 0x7f0e0161;
  public static int I0 = 0x7f0e0162;
  public static int J0 = 0x7f0e0163;
  public static int K0 = 0x7f0e0164;
  public static int L0 = 0x7f0e0165;
  public static int M0 = 0x7f0e0166;
  public static int N0 = 0x7f0e0167;
  public static int O0 = 0x7f0e0168;
  public static int P0 = 0x7f0e0169;
  public static int Q0 = 0x7f0e016a;
  public static int R0 = 0x7f0e016b;
  public static int S0 = 0x7f0e016c;
  public static int T0 = 0x7f0e016d;
  public static int U0 = 0x7f0e016e;
  public static int V0 = 0x7f0e016f;
  public static int W0 = 0x7f0e0170;
  public static int X0 = 0x7f0e0171;
  public static int Y0 = 0x7f0e0172;
  public static int Z0 = 0x7f0e0173;
  public static int a1 = 0x7f0e0175;
  public static int b1 = 0x7f0e0176;
  public static int c1 = 0x7f0e0177;
  public static int d1 = 0x7f0e0178;
  public static int e1 = 0x7f0e0179;
  public static int f1 = 0x7f0e017a;
  public static int g1 = 0x7f0e017b;
  /**
   * The index jumps again, from 0x017b to 0x01f7. Copy each value exactly rather than
   * extrapolating from the one before.
   */
  public static int h1 = 0x7f0e01f7;
  public static int i1 = 0x7f0e01f8;
  public static int j1 = 0x7f0e01fb;
  public static int k1 = 0x7f0e01fc;
  public static int l1 = 0x7f0e01fd;
  public static int m1 = 0x7f0e01fe;
  public static int n1 = 0x7f0e01ff;
  public static int o1 = 0x7f0e0201;
  public static int p1 = 0x7f0e0202;
  public static int q1 = 0x7f0e0203;
  public static int r1 = 0x7f0e0204;
  public static int s1 = 0x7f0e0205;
  public static int t1 = 0x7f0e020a;
  public static int u1 = 0x7f0e020c;
  public static int v1 = 0x7f0e022d;
  public static int w1 = 0x7f0e0233;
}
