package android.support.v4.j.a;

import android.os.Bundle;

import java.util.List;

interface aj
{
  Object a(int id);

  List a(String text, int id);

  boolean a(int id, int action, Bundle arguments);
}
