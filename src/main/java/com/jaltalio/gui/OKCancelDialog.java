package com.jaltalio.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal question with OK and Cancel buttons; the constructor returns once it is answered, and
 * getResult() tells whether OK was chosen. Closing the window counts as Cancel.
 */
public class OKCancelDialog extends Dialog {
    /**
     * Stays false unless OK is pressed. Cancel and closing the window leave it false.
     */
    private boolean result;

    public OKCancelDialog(Frame owner, String title, String message) {
        super(owner, title, true);
        setLayout(new BorderLayout());
        add(new Label(message), BorderLayout.CENTER);
        Panel buttons = new Panel();
        Button ok = new Button("OK");
        ok.addActionListener(e -> {
            result = true;
            dispose();
        });
        Button cancel = new Button("Cancel");
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // An AWT Dialog ignores its close box unless a listener disposes it.
                dispose();
            }
        });
        pack();
        setLocationRelativeTo(owner);
        // Must come last. On a modal dialog it blocks until dispose(), so getResult() is ready
        // once the constructor returns.
        setVisible(true);
    }

    public boolean getResult() {
        return result;
    }
}
