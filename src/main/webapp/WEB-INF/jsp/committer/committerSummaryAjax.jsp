<%@ page contentType="text/html; charset=UTF-8" %><%
    final com.evbevex.fisheye.web.parameterbeans.CommitterPageParams p =
            (com.evbevex.fisheye.web.parameterbeans.CommitterPageParams) request.getAttribute("p");
    final com.evbevex.fisheye.web.CommitterPageAction.PopupSummaryData d = p.getPopupSummaryData();
%><div class="committer-summary"><b><%= esc(p.getCommitter()) %></b><%
    if (d != null) { %> is <%= esc(d.getUser().getUsername()) %>; also committing as:<ul><%
        for (java.util.Map<String, java.util.Collection<String>> m : java.util.Arrays.asList(d.getOtherExplicitCommitters(), d.getOtherImplicitCommitters())) {
            for (java.util.Map.Entry<String, java.util.Collection<String>> e : m.entrySet()) {
                for (String c : e.getValue()) { %><li><%= esc(e.getKey()) %>: <%= esc(c) %></li><% }
            }
        } %></ul><% } else { %> is mapped to no user<% } %></div>
<%!
    private static String esc(String s) {
        return s == null ? "" : org.owasp.encoder.Encode.forHtml(s);
    }
%>
