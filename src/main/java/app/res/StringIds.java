package app.res;

/**
 * Same 0xPPTTEEEE layout with type byte 0x14. The entry index ranges from 0x001e up to 0x046e, so
 * every ID fits the 16-bit entry field. As in the other tables, values must agree with the
 * packaged resource table.
 */
public final class StringIds {
  /**
   * These fields are mutable statics, so any assignment elsewhere changes what every later reader
   * of the field gets.
   */
  public static int a = 0x7f14001e;
  public static int b = 0x7f14001f;
  public static int c = 0x7f140020;
  public static int d = 0x7f140021;
  public static int e = 0x7f140022;
  public static int f = 0x7f140023;
  public static int g = 0x7f140024;
  public static int h = 0x7f140025;
  public static int i = 0x7f140026;
  public static int j = 0x7f140027;
  public static int k = 0x7f140028;
  public static int l = 0x7f14002f;
  public static int m = 0x7f140032;
  public static int n = 0x7f140087;
  public static int o = 0x7f1400bc;
  public static int p = 0x7f1400bf;
  public static int q = 0x7f1400c1;
  public static int r = 0x7f1400c3;
  public static int s = 0x7f1400c6;
  public static int t = 0x7f1400c8;
  public static int u = 0x7f1400c9;
  public static int v = 0x7f1400ca;
  public static int w = 0x7f1400cb;
  public static int x = 0x7f1400cc;
  public static int y = 0x7f1400cd;
  public static int z = 0x7f1400ce;
  public static int A = 0x7f1400d3;
  public static int B = 0x7f1400d4;
  public static int C = 0x7f1400d5;
  /**
   * The index jumps from 0x00d5 to 0x00ee. Values are not sequential, so each must be copied
   * exactly.
   */
  public static int D = 0x7f1400ee;
  public static int E = 0x7f1400f2;
  public static int F = 0x7f140133;
  public static int G = 0x7f140138;
  public static int H = 0x7f14013b;
  public static int I = 0x7f14013c;
  public static int J = 0x7f14013e;
  public static int K = 0x7f14015d;
  public static int L = 0x7f14017f;
  public static int M = 0x7f140180;
  public static int N = 0x7f1401a4;
  public static int O = 0x7f1401ee;
  public static int P = 0x7f1401ef;
  public static int Q = 0x7f1401f3;
  public static int R = 0x7f1401f5;
  public static int S = 0x7f140201;
  public static int T = 0x7f140202;
  public static int U = 0x7f140203;
  public static int V = 0x7f140204;
  public static int W = 0x7f140205;
  public static int X = 0x7f140206;
  public static int Y = 0x7f14020d;
  public static int Z = 0x7f140212;
  public static int a0 = 0x7f140214;
  public static int b0 = 0x7f14021c;
  public static int c0 = 0x7f14021d;
  public static int d0 = 0x7f14021e;
  public static int e0 = 0x7f140220;
  public static int f0 = 0x7f140224;
  public static int g0 = 0x7f14022b;
  public static int h0 = 0x7f14022f;
  public static int i0 = 0x7f140230;
  public static int j0 = 0x7f140236;
  public static int k0 = 0x7f140239;
  public static int l0 = 0x7f14023a;
  public static int m0 = 0x7f14023b;
  public static int n0 = 0x7f14023e;
  public static int o0 = 0x7f140240;
  public static int p0 = 0x7f140241;
  public static int q0 = 0x7f140242;
  public static int r0 = 0x7f140244;
  public static int s0 = 0x7f140247;
  public static int t0 = 0x7f14024b;
  public static int u0 = 0x7f14024d;
  public static int v0 = 0x7f14024e;
  public static int w0 = 0x7f140250;
  public static int x0 = 0x7f140254;
  public static int y0 = 0x7f140255;
  public static int z0 = 0x7f140256;
  public static int A0 = 0x7f140257;
  public static int B0 = 0x7f140258;
  public static int C0 = 0x7f140259;
  public static int D0 = 0x7f14025a;
  public static int E0 = 0x7f14025b;
  public static int F0 = 0x7f14025c;
  public static int G0 = 0x7f14025d;
  public static int H0 = 0x7f14025e;
  public static int I0 = 0x7f14025f;
  public static int J0 = 0x7f140260;
  public static int K0 = 0x7f140265;
  public static int L0 = 0x7f140267;
  public static int M0 = 0x7f140268;
  public static int N0 = 0x7f14026c;
  public static int O0 = 0x7f14026e;
  public static int P0 = 0x7f140275;
  public static int Q0 = 0x7f140276;
  public static int R0 = 0x7f14027d;
  public static int S0 = 0x7f14027e;
  public static int T0 = 0x7f14027f;
  public static int U0 = 0x7f140280;
  public static int V0 = 0x7f140281;
  public static int W0 = 0x7f140282;
  public static int X0 = 0x7f140284;
  public static int Y0 = 0x7f140286;
  public static int Z0 = 0x7f140288;
  public static int a1 = 0x7f14028a;
  public static int b1 = 0x7f1402d0;
  public static int c1 = 0x7f1402da;
  public static int d1 = 0x7f1402dc;
  public static int e1 = 0x7f1402dd;
  public static int f1 = 0x7f1402de;
  public static int g1 = 0x7f1402e0;
  public static int h1 = 0x7f1402ec;
  public static int i1 = 0x7f1402ed;
  public static int j1 = 0x7f1402ee;
  public static int k1 = 0x7f1402ef;
  public static int l1 = 0x7f1402f0;
  public static int m1 = 0x7f1402fc;
  public static int n1 = 0x7f14030c;
  public static int o1 = 0x7f14030f;
  public static int p1 = 0x7f140312;
  public static int q1 = 0x7f140317;
  public static int r1 = 0x7f140319;
  public static int s1 = 0x7f140321;
  public static int t1 = 0x7f140322;
  public static int u1 = 0x7f140323;
  public static int v1 = 0x7f140324;
  public static int w1 = 0x7f14032a;
  public static int x1 = 0x7f14032b;
  public static int y1 = 0x7f14032c;
  public static int z1 = 0x7f14032d;
  public static int A1 = 0x7f14032e;
  public static int B1 = 0x7f140331;
  public static int C1 = 0x7f140333;
  public static int D1 = 0x7f140335;
  public static int E1 = 0x7f14034a;
  public static int F1 = 0x7f14034b;
  public static int G1 = 0x7f14034c;
  public static int H1 = 0x7f14034d;
  public static int I1 = 0x7f14034e;
  public static int J1 = 0x7f140350;
  public static int K1 = 0x7f140352;
  public static int L1 = 0x7f140354;
  public static int M1 = 0x7f140355;
  public static int N1 = 0x7f140356;
  public static int O1 = 0x7f140357;
  public static int P1 = 0x7f140358;
  public static int Q1 = 0x7f140359;
  public static int R1 = 0x7f14035a;
  public static int S1 = 0x7f14035b;
  public static int T1 = 0x7f14035c;
  public static int U1 = 0x7f14035e;
  /**
   * The index jumps from 0x035e to 0x03de, then resumes a contiguous run from 0x03f0 to 0x040c.
   */
  public static int V1 = 0x7f1403de;
  public static int W1 = 0x7f1403f0;
  public static int X1 = 0x7f1403f1;
  public static int Y1 = 0x7f1403f2;
  public static int Z1 = 0x7f1403f3;
  /**
   * After z1, field names continue with a digit suffix (a2, b2, ...). The suffix only extends the
   * naming sequence and carries no meaning of its own.
   */
  public static int a2 = 0x7f1403f4;
  public static int b2 = 0x7f1403f5;
  public static int c2 = 0x7f1403f6;
  public static int d2 = 0x7f1403f7;
  public static int e2 = 0x7f1403f8;
  public static int f2 = 0x7f1403f9;
  public static int g2 = 0x7f1403fa;
  public static int h2 = 0x7f1403fb;
  public static int i2 = 0x7f1403fc;
  public static int j2 = 0x7f1403fd;
  public static int k2 = 0x7f1403fe;
  public static int l2 = 0x7f1403ff;
  public static int m2 = 0x7f140400;
  public static int n2 = 0x7f140401;
  public static int o2 = 0x7f140402;
  public static int p2 = 0x7f140403;
  public static int q2 = 0x7f140404;
  public static int r2 = 0x7f140405;
  public static int s2 = 0x7f140406;
  public static int t2 = 0x7f140407;
  public static int u2 = 0x7f140408;
  public static int v2 = 0x7f140409;
  public static int w2 = 0x7f14040a;
  public static int x2 = 0x7f14040b;
  public static int y2 = 0x7f14040c;
  public static int z2 = 0x7f140423;
  public static int A2 = 0x7f140427;
  public static int B2 = 0x7f140429;
  public static int C2 = 0x7f14042c;
  public static int D2 = 0x7f14042d;
  public static int E2 = 0x7f14042e;
  public static int F2 = 0x7f140432;
  public static int G2 = 0x7f140433;
  public static int H2 = 0x7f140435;
  public static int I2 = 0x7f140436;
  public static int J2 = 0x7f14043c;
  public static int K2 = 0x7f14043d;
  public static int L2 = 0x7f14043e;
  public static int M2 = 0x7f140442;
  public static int N2 = 0x7f140443;
  public static int O2 = 0x7f140446;
  public static int P2 = 0x7f14044c;
  public static int Q2 = 0x7f14044d;
  public static int R2 = 0x7f14044e;
  public static int S2 = 0x7f14044f;
  public static int T2 = 0x7f140450;
  public static int U2 = 0x7f140451;
  public static int V2 = 0x7f140456;
  public static int W2 = 0x7f14045e;
  public static int X2 = 0x7f14045f;
  public static int Y2 = 0x7f140460;
  public static int Z2 = 0x7f140467;
  /**
   * The names reach the 3 suffix here. Order of declaration follows ascending ID, not any grouping
   * by purpose.
   */
  public static int a3 = 0x7f140469;
  public static int b3 = 0x7f14046b;
  public static int c3 = 0x7f14046c;
  public static int d3 = 0x7f14046d;
  public static int e3 = 0x7f14046e;
}
