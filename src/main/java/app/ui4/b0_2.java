/*
 * Menu callbacks that act on an o0_2 owner, with field a picking the behaviour. Kind 2 forwards
 * menu closing to owner.s and reports every opening to the window callback. Other kinds find the
 * owner's panel showing the menu's root and close it, and report openings only for root menus.
 */
package app.ui4;

import android.view.Window;

import o.l1_2;
import o.x1_2;

public final class b0_2 implements x1_2, l1_2, n.z_2 {
    public final int a;
    public final o0_2 b;

    public b0_2(o0_2 owner, int kind) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final void a(n.o_2 menu, boolean closeAll) {
        int kind = this.a;
        o0_2 owner = this.b;
        switch (kind) {
            case 2:
                owner.s(menu);
                return;
            default:
                n.o_2 rootMenu = menu.k();
                // A submenu is replaced by its root so the panel search below compares panel.h
                // against the root menu.
                boolean isSubMenu = rootMenu != menu;
                if (isSubMenu) {
                    menu = rootMenu;
                }
                // Finds the first panel showing this menu.
                n0[] panels = owner.C0;
                int length = panels != null ? panels.length : 0;
                int index = 0;
                n0 panel = null;
                while (index < length) {
                    n0 candidate = panels[index];
                    if (candidate != null) {
                        if (candidate.h == menu) {
                            panel = candidate;
                            break;
                        }
                    }
                    index++;
                }
                if (panel != null) {
                    if (isSubMenu) {
                        // For a submenu, r gets the panel's a value and the root menu, and the
                        // panel is then closed with true whatever closeAll was.
                        owner.r(panel.a, panel, rootMenu);
                        owner.t(panel, true);
                        return;
                    }
                    owner.t(panel, closeAll);
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean d(n.o_2 menu) {
        int kind = this.a;
        o0_2 owner = this.b;
        switch (kind) {
            case 2:
                Window.Callback callback = owner.c0.getCallback();
                if (callback != null) {
                    callback.onMenuOpened(108, menu);
                }
                return true;
            default:
                // Opening is reported only for a root menu while w0 is set, and not while H0 is
                // set.
                if (menu == menu.k() && owner.w0) {
                    Window.Callback windowCallback = owner.c0.getCallback();
                    if (windowCallback != null && !owner.H0) {
                        windowCallback.onMenuOpened(108, menu);
                    }
                }
                return true;
        }
    }
}
