package android.support.v4.j.a;

public class g
{
  private final Object a;

  public g(Object info)
  {
    this.a = info;
  }

  public Object a()
  {
    return this.a;
  }
}
