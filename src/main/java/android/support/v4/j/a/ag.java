package android.support.v4.j.a;

class ag
  implements ab
{
  @Override
  public Object a(aa provider)
  {
    // Below 16 the platform has no node provider.
    return null;
  }
}
