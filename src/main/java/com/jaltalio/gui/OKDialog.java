/*
 * Shows a modal message box with a single OK button. Because the dialog is modal, setVisible at
 * the end of the constructor blocks until OK or the window's close box disposes it.
 */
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
 * A modal message box with an OK button; the constructor returns once it is closed.
 */
public class OKDialog extends Dialog {

    public OKDialog(Frame owner, String title, String message) {
        super(owner, title, true);
        setLayout(new BorderLayout());
        add(new Label(message), BorderLayout.CENTER);
        Panel buttons = new Panel();
        Button ok = new Button("OK");
        ok.addActionListener(e -> dispose());
        buttons.add(ok);
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        // The dialog is sized to fit the label and button before it is centred on the owner.
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }
}
