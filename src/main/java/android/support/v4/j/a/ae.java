package android.support.v4.j.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

class ae
  implements ab
{
  @Override
  public Object a(aa provider)
  {
    // SDK 19 and above: as ac, plus findFocus, through af.
    final am bridge = new af(this, provider);
    return new AccessibilityNodeProvider()
    {
      @Override
      public AccessibilityNodeInfo createAccessibilityNodeInfo(int id)
      {
        return (AccessibilityNodeInfo)bridge.a(id);
      }

      @Override
      public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int id)
      {
        return bridge.a(text, id);
      }

      @Override
      public boolean performAction(int id, int action, Bundle arguments)
      {
        return bridge.a(id, action, arguments);
      }

      @Override
      public AccessibilityNodeInfo findFocus(int focus)
      {
        return (AccessibilityNodeInfo)bridge.b(focus);
      }
    };
  }
}
