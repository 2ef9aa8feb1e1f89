package android.support.v4.j.a;

interface ab
{
  Object a(aa provider);
}
