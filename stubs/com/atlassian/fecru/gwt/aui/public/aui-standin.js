/*
 * Stand-in for the page's AUI JavaScript (the AJS object) that the admin console's JSNI calls:
 * AJS.Dialog, AJS.InlineDialog, AJS.tabs, AJS.dim/undim and the AJS.$ wrapper with trigger() and
 * datePicker(). Only those calls are here, each doing its plain job on the page's DOM.
 */
(function (window, document) {
    var AJS = window.AJS = window.AJS || {};
    var nextId = 0;

    function uid(prefix) {
        nextId += 1;
        return prefix + "-" + nextId;
    }

    function el(tag, className, parent) {
        var e = document.createElement(tag);
        if (className) {
            e.className = className;
        }
        if (parent) {
            parent.appendChild(e);
        }
        return e;
    }

    function show(e, visible) {
        e.style.display = visible ? "" : "none";
    }

    /* AJS.$(element): trigger(name) fires a DOM event; datePicker() turns a text input into a date input. */
    AJS.$ = function (element) {
        return {
            trigger: function (name) {
                if (element) {
                    var event = document.createEvent("CustomEvent");
                    event.initCustomEvent(name, true, true, null);
                    element.dispatchEvent(event);
                }
                return this;
            },
            datePicker: function () {
                if (element && element.tagName === "INPUT") {
                    element.setAttribute("type", "date");
                }
                return this;
            }
        };
    };

    /* AJS.dim / AJS.undim: a blanket over the page. */
    AJS.dim = function () {
        var blanket = document.getElementById("aui-blanket");
        if (!blanket) {
            blanket = el("div", "aui-blanket", document.body);
            blanket.id = "aui-blanket";
            blanket.style.cssText = "position:fixed;left:0;top:0;right:0;bottom:0;background:rgba(0,0,0,0.4);z-index:2000";
        }
        show(blanket, true);
    };

    AJS.undim = function () {
        var blanket = document.getElementById("aui-blanket");
        if (blanket) {
            show(blanket, false);
        }
    };

    /* AJS.Dialog: a modal dialog of pages; each page has a header, panels (with a menu when there are
       several) and a button panel. */
    AJS.Dialog = function (options) {
        options = options || {};
        this.element = el("div", "aui-dialog", document.body);
        this.element.id = options.id || uid("aui-dialog");
        this.element.style.cssText = "position:fixed;left:50%;top:40px;background:#fff;border:1px solid #ccc;z-index:3000;overflow:auto;"
            + "width:" + (options.width || 600) + "px;margin-left:-" + ((options.width || 600) / 2) + "px;"
            + "max-height:" + (options.height || 500) + "px";
        show(this.element, false);
        this.pages = [];
        this.curPage = -1;
        this.keyListeners = [];
        this.addPage();
    };

    AJS.Dialog.prototype = {
        addPage: function () {
            var page = {
                element: el("div", "dialog-page", this.element),
                panels: [],
                curPanel: 0
            };
            page.header = el("h2", "dialog-title", page.element);
            page.menu = el("ul", "dialog-page-menu", page.element);
            page.body = el("div", "dialog-page-body", page.element);
            page.buttons = el("div", "dialog-button-panel", page.element);
            this.pages.push(page);
            this.gotoPage(this.pages.length - 1);
            return this;
        },
        page: function () {
            return this.pages[this.curPage];
        },
        gotoPage: function (n) {
            for (var i = 0; i < this.pages.length; i++) {
                show(this.pages[i].element, i === n);
            }
            this.curPage = n;
            return this;
        },
        addHeader: function (html) {
            this.page().header.innerHTML = html;
            return this;
        },
        addPanel: function (name, html, id) {
            var page = this.page();
            var self = this;
            var index = page.panels.length;
            var panel = el("div", "dialog-panel-body", page.body);
            if (id) {
                panel.id = id;
            }
            if (typeof html === "string") {
                panel.innerHTML = html;
            } else if (html) {
                panel.appendChild(html);
            }
            var item = el("li", "page-menu-item", page.menu);
            var link = el("a", null, item);
            link.href = "javascript:;";
            link.innerHTML = name;
            link.onclick = function () {
                self.gotoPanel(index);
            };
            page.panels.push({ body: panel, item: item });
            show(page.menu, page.panels.length > 1);
            this.gotoPanel(page.curPanel);
            return this;
        },
        gotoPanel: function (n) {
            var page = this.page();
            for (var i = 0; i < page.panels.length; i++) {
                show(page.panels[i].body, i === n);
                page.panels[i].item.className = i === n ? "page-menu-item selected" : "page-menu-item";
            }
            page.curPanel = n;
            return this;
        },
        getCurrentPanel: function () {
            var page = this.page();
            return page.panels.length ? page.panels[page.curPanel].body : null;
        },
        addButton: function (text, fn, className) {
            var self = this;
            var button = el("button", "button-panel-button" + (className ? " " + className : ""), this.page().buttons);
            button.id = uid("dialog-button");
            button.type = "button";
            button.appendChild(document.createTextNode(text));
            if (fn) {
                button.onclick = function (e) {
                    fn(self, self.page(), e);
                };
            }
            return button;
        },
        addCancel: function (text, url) {
            var link = el("a", "button-panel-link", this.page().buttons);
            link.id = uid("dialog-cancel");
            link.href = url || "javascript:;";
            link.appendChild(document.createTextNode(text));
            return link;
        },
        getButtonPanel: function (n) {
            return this.pages[n].buttons;
        },
        addKeyDownListener: function (fn) {
            this.keyListeners.push(fn);
        },
        show: function () {
            var self = this;
            AJS.dim();
            show(this.element, true);
            if (!this.keyHandler) {
                this.keyHandler = function (e) {
                    for (var i = 0; i < self.keyListeners.length; i++) {
                        self.keyListeners[i](self, e);
                    }
                };
                document.addEventListener("keydown", this.keyHandler, false);
            }
            return this;
        },
        hide: function () {
            show(this.element, false);
            if (this.keyHandler) {
                document.removeEventListener("keydown", this.keyHandler, false);
                this.keyHandler = null;
            }
            AJS.undim();
            return this;
        },
        remove: function () {
            this.hide();
            if (this.element.parentNode) {
                this.element.parentNode.removeChild(this.element);
            }
        }
    };

    /* AJS.InlineDialog: a popup below its trigger, shown on click (or hover) unless noBind. */
    AJS.InlineDialog = function (trigger, id, contents, options) {
        var opts = {};
        var key;
        for (key in AJS.InlineDialog.opts) {
            opts[key] = AJS.InlineDialog.opts[key];
        }
        for (key in (options || {})) {
            if (options[key] !== undefined) {
                opts[key] = options[key];
            }
        }
        var popup = el("div", "aui-inline-dialog", document.body);
        popup.id = "inline-dialog-" + id;
        popup.style.cssText = "position:absolute;background:#fff;border:1px solid #ccc;z-index:2500;width:" + opts.width + "px";
        popup.appendChild(contents);
        show(popup, false);
        var dialog = {
            show: function () {
                var r = trigger.getBoundingClientRect();
                popup.style.left = (r.left + window.pageXOffset + opts.offsetX) + "px";
                popup.style.top = (r.bottom + window.pageYOffset + opts.offsetY) + "px";
                show(popup, true);
                if (contents.style.display === "none") {
                    contents.style.display = "";
                }
            },
            hide: function () {
                show(popup, false);
            }
        };
        if (!opts.noBind) {
            trigger.addEventListener(opts.onHover ? "mouseover" : "click", function (e) {
                e.preventDefault();
                if (popup.style.display === "none") {
                    dialog.show();
                } else if (!opts.onHover) {
                    dialog.hide();
                }
            }, false);
            document.addEventListener("click", function (e) {
                if (!popup.contains(e.target) && !trigger.contains(e.target)) {
                    dialog.hide();
                }
            }, false);
        }
        return dialog;
    };

    AJS.InlineDialog.opts = {
        isRelativeToMouse: false,
        hideDelay: 10000,
        width: 300,
        offsetX: 0,
        offsetY: 10,
        noBind: false,
        onHover: false
    };

    /* AJS.tabs: a tabs container holds a ul.tabs-menu of li > a[href="#pane"] and the panes. */
    function menuOf(container) {
        return container && container.querySelector ? container.querySelector("ul.tabs-menu") : null;
    }

    AJS.tabs = {
        change: function (pane, anchor) {
            var li = anchor.parentNode;
            var menu = li.parentNode;
            var links = menu.querySelectorAll("li > a[href^='#']");
            for (var i = 0; i < links.length; i++) {
                var target = document.getElementById(links[i].getAttribute("href").slice(1));
                var active = links[i] === anchor;
                links[i].parentNode.className = links[i].parentNode.className.replace(/\s*active-tab/g, "") + (active ? " active-tab" : "");
                if (target) {
                    target.className = target.className.replace(/\s*active-pane/g, "") + (active ? " active-pane" : "");
                    show(target, active);
                }
            }
            show(pane, true);
            AJS.$(li).trigger("tabSelected");
        },
        getActiveTab: function (container) {
            var menu = menuOf(container);
            return menu ? menu.querySelector("li.active-tab") || menu.querySelector("li") : null;
        },
        getActiveTabHref: function (container) {
            var tab = AJS.tabs.getActiveTab(container);
            var link = tab ? tab.querySelector("a") : null;
            return link ? link.getAttribute("href") : "";
        }
    };

    /* Each tab's li gets the id "<pane>-secondary-tab", by which AJS.tabs.change is reached. */
    function nameTabs(root) {
        var links = root.querySelectorAll ? root.querySelectorAll("ul.tabs-menu > li > a[href^='#']") : [];
        for (var i = 0; i < links.length; i++) {
            var href = links[i].getAttribute("href");
            if (href.length > 1 && !links[i].parentNode.id) {
                links[i].parentNode.id = href.slice(1) + "-secondary-tab";
            }
        }
    }

    if (window.MutationObserver) {
        new MutationObserver(function () {
            nameTabs(document);
        }).observe(document.documentElement, { childList: true, subtree: true, attributes: true, attributeFilter: ["href"] });
    }
})(window, document);
