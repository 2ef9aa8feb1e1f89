package android.support.v4.j.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class af
  implements am
{
  final ae b;
  final aa a;

  af(ae impl, aa wrapped)
  {
    this.b = impl;
    this.a = wrapped;
  }

  @Override
  public Object a(int id)
  {
    // No item for this id yields null instead of an unwrapped object.
    g item = this.a.a(id);
    if (item == null)
      return null;
    return item.a();
  }

  @Override
  public List a(String text, int id)
  {
    List items = this.a.a(text, id);
    ArrayList result = new ArrayList();
    int size = items.size();
    for (int index = 0; index < size; index++)
      result.add(((g)items.get(index)).a());
    return result;
  }

  @Override
  public boolean a(int id, int action, Bundle arguments)
  {
    return this.a.a(id, action, arguments);
  }

  @Override
  public Object b(int id)
  {
    // Same null rule as a(int), but the item comes from aa.b instead.
    g item = this.a.b(id);
    if (item == null)
      return null;
    return item.a();
  }
}
