<ol class="most-active-committers"><#list action.activeCommitters as c><li>${c?string?html}</li></#list></ol>
