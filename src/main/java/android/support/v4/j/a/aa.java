package android.support.v4.j.a;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class aa
{
  private static ab a;
  private final Object b;

  static
  {
    // Chosen once when the class loads; tests run from the highest SDK level down, so 19 and above
    // never reach the 16 check.
    if (Build.VERSION.SDK_INT >= 19)
    {
      a = new ae();
    }
    else if (Build.VERSION.SDK_INT >= 16)
    {
      a = new ac();
    }
    else
    {
      a = new ag();
    }
  }

  public aa()
  {
    this.b = a.a(this);
  }

  public aa(Object wrapped)
  {
    this.b = wrapped;
  }

  public g a(int id)
  {
    return null;
  }

  public Object a()
  {
    return this.b;
  }

  public List a(String text, int id)
  {
    return null;
  }

  public boolean a(int id, int action, Bundle arguments)
  {
    return false;
  }

  public g b(int id)
  {
    return null;
  }
}
